/*
 * Pushes a copy of the fragment's dataList into its adapter, replacing the data outright on the
 * first load and diffing it otherwise, then hides the progress bar and stops the swipe refresh.
 */
package com.torvivo.www.ui.fragment

import android.view.View
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torvivo.www.R

private fun refreshHandCodeList(isInit: Boolean, fragment: HandCodeManagerFragment) {
    if (isInit) {
        // Passing a new ArrayList means the adapter never holds the fragment's own list, so later
        // changes to dataList don't affect its data.
        fragment.adapter.setNewInstance(ArrayList(fragment.dataList))
    } else {
        fragment.adapter.setDiffNewData(ArrayList(fragment.dataList))
    }
    // The view lookups run only while the fragment is added.
    if (fragment.isAdded) {
        fragment.view!!
            .findViewById<ProgressBar>(R.id.hand_manager_progress).visibility = View.GONE
        fragment.view!!
            .findViewById<SwipeRefreshLayout>(R.id.hand_manger_refresh).isRefreshing = false
    }
}

// The search watcher's form: a refresh after a keystroke is never the first load
internal fun HandCodeManagerFragment.refreshHandCodeList() = refreshHandCodeList(false, this)
