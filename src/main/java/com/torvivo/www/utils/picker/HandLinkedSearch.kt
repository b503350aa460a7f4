/*
 * Watches the search box text and passes it to searchKey only after 300 ms with no further change.
 * Collection suspends for as long as the launching coroutine scope stays active.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText
import com.torvivo.www.utils.changeFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

internal class HandLinkedSearch(
    private val viewSearch: EditText,
    private val searchKey: (String) -> Unit,
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewSearch.changeFlow.debounce(300)
            .collectLatest { searchKey(it) }
    }

}
