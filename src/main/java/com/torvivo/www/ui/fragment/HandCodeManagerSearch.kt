/*
 * Waits 250 ms, then on the main thread shows the refresh spinner and copies the search field's
 * text into searchText.
 */
package com.torvivo.www.ui.fragment

import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torvivo.www.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 延迟后显示刷新状态，并按输入框内容搜索
 */
internal suspend fun HandCodeManagerFragment.searchAfterDelay(){
    // If the caller is cancelled during this wait, the update below is never launched.
    delay(250)
    lifecycleScope.launch(Dispatchers.Main) {
        // view!! throws if the fragment has no view when this block runs.
        view!!.findViewById<SwipeRefreshLayout>(R.id.hand_manger_refresh)
            .isRefreshing = true
        searchText =
            view!!.findViewById<EditText>(R.id.hand_code_manager_search_et).text.toString()

    }
}
