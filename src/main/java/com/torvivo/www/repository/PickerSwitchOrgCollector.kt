/*
 * Feeds text changes from editSearch into search once input has been still for 200 ms, and
 * collectLatest drops stale values. The call suspends until the flow ends or its coroutine is
 * cancelled.
 */
package com.torvivo.www.repository

import androidx.appcompat.widget.AppCompatEditText
import com.torvivo.www.utils.getChangeFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

class PickerSwitchOrgCollector(
    private val editSearch: AppCompatEditText,
    private val search: (String) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        editSearch.getChangeFlow().debounce(200).collectLatest {
            search(it)
        }
    }
}
