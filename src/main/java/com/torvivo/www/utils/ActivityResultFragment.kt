/*
 * Attaches a view-less fragment under a fixed tag so a caller can start an activity and receive
 * its result through a listener. registerActivityResult finds or creates the fragment, sets the
 * listener and adds the fragment if needed. onRequest then hands over the fragment to start the
 * activity from. The result goes to the listener before the fragment removes itself.
 */
package com.torvivo.www.utils

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ActivityResultFragment : Fragment() {
    private var onActivityResultListener: ActivityResultListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is set before first creation; a recreated fragment has none. onRequest is
        // where the caller starts the activity from this fragment.
        onActivityResultListener?.onRequest(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onActivityResultListener?.onActivityResult(requestCode, resultCode, data)
        // Removal is skipped when the fragment is no longer attached to an activity.
        if (activity != null) {
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.remove(this)
            transaction.commit()
        }
    }

    interface ActivityResultListener {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        fun onRequest(fragment: ActivityResultFragment)
    }

    companion object {
        private const val TAG = "ActivityResultFragment"
        fun registerActivityResult(
            activity: FragmentActivity,
            listener: ActivityResultListener? = null
        ) {
            val transaction = activity.supportFragmentManager.beginTransaction()
            var activityResultFragment =
                activity.supportFragmentManager.findFragmentByTag(TAG) as? ActivityResultFragment

            if (activityResultFragment == null) {
                activityResultFragment = ActivityResultFragment()
            }
            // This replaces any earlier listener, so only the latest registration gets the result.
            activityResultFragment.onActivityResultListener = listener
            // An already added fragment won't run onCreate again, so onRequest is called here; a
            // new fragment gets it from onCreate after the commit runs.
            if (activityResultFragment.isAdded) {
                listener?.onRequest(activityResultFragment)
            } else {
                //必须注意使用TAG参数，因为要确保同一个容器里不能有多个ActivityResultFragment
                transaction.add(activityResultFragment, TAG)
            }
            transaction.commit()
        }
    }
}
