/*
 * Runs as a coroutine body that sends the search field's text to loadData each time typing has
 * stayed still for 300 ms, until the scope running it is cancelled.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText
import com.torvivo.www.utils.getChangeFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

@OptIn(FlowPreview::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class HandExitRoomSearchWatcher(
    private val viewSearch: EditText,
    private val loadData: (key: String?) -> Unit
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewSearch.getChangeFlow().debounce(300L).collectLatest { loadData(it)}
    }
}
