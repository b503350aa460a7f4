/*
 * Pushes a copy of the fragment's dataList into its adapter on the main thread, then hides the
 * loading indicators.
 */
package com.torvivo.www.ui.fragment

import android.view.View
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torvivo.www.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshTechnicianList(isInit: Boolean, fragment: TechManagerFragment) {
    withContext(Dispatchers.Main) {
        // The first load replaces the adapter data outright; later refreshes go through
        // setDiffNewData so only changed rows update.
        if (isInit) {
            fragment.adapter.setNewInstance(ArrayList(fragment.dataList))
        } else {
            fragment.adapter.setDiffNewData(ArrayList(fragment.dataList))
        }
        // The progress bar and the refresh spinner are reset only while the fragment is added,
        // since the lookups go through requireView.
        if (fragment.isAdded) {
            fragment.requireView().findViewById<ProgressBar>(R.id.tech_manager_progress).visibility =
                View.GONE
            fragment
                .requireView()
                .findViewById<SwipeRefreshLayout>(R.id.tech_manager_refresh)
                .isRefreshing = false
        }
    }
}
