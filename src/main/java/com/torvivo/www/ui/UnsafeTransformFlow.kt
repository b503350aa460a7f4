/*
 * Maps each payment-type list from source to its first entry whose paymentType is 3, skipping
 * lists that have no such entry or whose retData is null.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResPaymentTypeListModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UnsafeTransformFlow(private val source: Flow<ResPaymentTypeListModel>) :
    Flow<ResPaymentTypeListModel.RetData> {
    override suspend fun collect(collector: FlowCollector<ResPaymentTypeListModel.RetData>) {
        source.collect { value ->
            val selectedItem = value.retData?.firstOrNull { it?.paymentType == 3 }
            if (selectedItem != null) {
                collector.emit(selectedItem)
            }
        }
    }
}
