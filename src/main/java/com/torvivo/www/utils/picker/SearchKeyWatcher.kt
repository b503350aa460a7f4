/*
 * Passes an EditText's text changes to a search callback once typing pauses.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText
import com.torvivo.www.utils.changeFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

/**
 * 搜索参数修改监听
 */
suspend fun CoroutineScope.watchSearchKey(viewSearch: EditText, searchKey: (String) -> Unit) {
    // Only text left unchanged for 300 ms is emitted. Typing "a" then "ab" within that time gives
    // one call, with "ab".
    viewSearch.changeFlow.debounce(300).collectLatest { searchKey(it) }
}
