/*
 * Passes each response's retData on to the downstream collector with null entries removed; when
 * retData itself is null, nothing is emitted.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.ResPersonItemListModel
import kotlinx.coroutines.flow.FlowCollector

class MapNotNullCollector(
    private val downstream: FlowCollector<List<PersonItem>>
): FlowCollector<ResPersonItemListModel> {

    override suspend fun emit(value: ResPersonItemListModel) {
        value.retData?.filterNotNull()?.let {
            downstream.emit(it)
        }
    }

}
