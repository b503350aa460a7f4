package com.torvivo.www.utils

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CompletableDeferred

/** Headless fragment that asks for runtime permissions and completes with the answers. */
class PermissionFragment : Fragment() {
    var completableDeferred = CompletableDeferred<List<Permission>>()
        private set

    private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        completableDeferred.complete(results.map { (name, granted) ->
            Permission(name, granted, !granted && shouldShowRequestPermissionRationale(name))
        })
    }

    // Each request gets a fresh deferred, so a reused fragment never hands back old answers.
    fun request(vararg permissions: String) {
        completableDeferred = CompletableDeferred()
        launcher.launch(arrayOf(*permissions))
    }

    companion object {
        fun newInstance() = PermissionFragment()
    }
}
