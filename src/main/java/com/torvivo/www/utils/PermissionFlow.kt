/*
 * Wraps runtime permission requests in cold Flows. Each collection finds or attaches a headless
 * PermissionFragment, asks it to request the permissions and suspends on its completableDeferred,
 * then emits the results. The Fragment overloads use the child fragment manager and the Activity
 * overloads use the support manager. Nothing runs until the flow is collected, and the fragment
 * work happens in the collector's context.
 */
package com.torvivo.www.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object PermissionFlow {

    /**
     * Every request on the same fragment manager looks up this one tag and so shares one fragment
     * and its deferred.
     */
    private val FRAGMENT_TAG = PermissionFragment::class.java.simpleName

    internal fun request(fragment: Fragment, vararg permissionsToRequest: String): Flow<List<Permission>> {
        return request(fragment.childFragmentManager, *permissionsToRequest)
    }

    internal fun request(activity: FragmentActivity, vararg permissionsToRequest: String): Flow<List<Permission>> {
        return request(activity.supportFragmentManager, *permissionsToRequest)
    }

    internal fun requestEach(fragment: Fragment, vararg permissionsToRequest: String): Flow<Permission> {
        return requestEach(fragment.childFragmentManager, *permissionsToRequest)
    }

    internal fun requestEach(activity: FragmentActivity, vararg permissionsToRequest: String): Flow<Permission> {
        return requestEach(activity.supportFragmentManager, *permissionsToRequest)
    }

    private fun request(
        fragmentManager: FragmentManager,
        vararg permissionsToRequest: String
    ): Flow<List<Permission>> {
        return flow {
            val fragment = createFragment(fragmentManager)
            // With no permissions the flow completes without emitting.
            if (permissionsToRequest.isNotEmpty()) {
                fragment.request(*permissionsToRequest)
                val results = fragment.completableDeferred.await()
                // An empty result list emits nothing, not an empty list.
                if (results.isNotEmpty()) {
                    emit(results)
                }
            }
        }
    }

    private fun requestEach(
        fragmentManager: FragmentManager,
        vararg permissionsToRequest: String
    ): Flow<Permission> {
        return flow {
            val fragment = createFragment(fragmentManager)
            if (permissionsToRequest.isNotEmpty()) {
                fragment.request(*permissionsToRequest)
                val results = fragment.completableDeferred.await()
                // Emits each result separately, in the order the fragment returned them.
                results.forEach { emit(it) }
            }
        }
    }

    // Reuses the headless permission fragment if it is already attached, otherwise adds a new one.
    private fun createFragment(fragmentManager: FragmentManager): PermissionFragment {
        val existedFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
        // The cast expects that only a PermissionFragment is stored under this tag.
        val fragment = if (existedFragment != null) existedFragment as PermissionFragment else PermissionFragment.newInstance()
        if (!fragment.isAdded) {
            // commitNow attaches the fragment synchronously, so request can be called on it right
            // away.
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow()
        }
        return fragment
    }
}
