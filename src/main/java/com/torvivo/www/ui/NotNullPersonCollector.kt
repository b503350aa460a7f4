/*
 * Wraps a downstream collector so that each upstream person-list response is reduced to its
 * retData list before it is passed on.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResPersonListModel
import com.torvivo.www.net.model.RetDataPerson
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only responses that carry a person list.
 */
class NotNullPersonCollector(
    private val downstream: FlowCollector<List<RetDataPerson?>>
) : FlowCollector<ResPersonListModel> {
    override suspend fun emit(value: ResPersonListModel) {
        // A null retData makes the response disappear silently, while an empty list is still
        // forwarded.
        value.retData?.also { list ->
            downstream.emit(list)
        }
    }
}
