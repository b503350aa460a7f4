/*
 * Forwards each response's retData list to the wrapped collector and skips responses whose retData
 * is null, so downstream only ever receives lists.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResPersonListModel
import com.torvivo.www.net.model.RetDataPerson
import kotlinx.coroutines.flow.FlowCollector

class PersonListCollector(private val unsafeFlow: FlowCollector<List<RetDataPerson>>) : FlowCollector<ResPersonListModel> {
    override suspend fun emit(value: ResPersonListModel) {
        value.retData?.let {
            unsafeFlow.emit(it)
        }
    }

}
