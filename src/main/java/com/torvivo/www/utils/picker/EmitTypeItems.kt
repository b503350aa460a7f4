/*
 * Emits the full item list for categories 1 and 2 to the collector, dropping null entries and
 * emitting an empty list when no data returns.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.ui.base.BaseActivity
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun BaseActivity.emitTypeItems(collector: FlowCollector<List<PersonItem>>) {
    collector.emit(
        netClient.getItemListAll(intArrayOf(1, 2)).retData?.filterNotNull()
            ?: emptyList()
    )
}
