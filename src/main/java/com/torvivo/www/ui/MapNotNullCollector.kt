/*
 * Filters each response down to non-null items that have both a category and an item type name,
 * groups them by category and emits the map downstream.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.ResPersonItemListModel

import kotlinx.coroutines.flow.FlowCollector

class MapNotNullCollector(
    private val downstream: FlowCollector<Map<Int, List<PersonItem>?>>,
) : FlowCollector<ResPersonItemListModel> {

    override suspend fun emit(value: ResPersonItemListModel) {
        // A null retData emits nothing; if no item passes the filters, an empty map is still
        // emitted.
        value.retData?.filterNotNull()?.filter { it.category != null }?.filter { it.itemTypeName != null }?.groupBy { it.category!! }?.let {
            downstream.emit(it)
        }
    }

}
