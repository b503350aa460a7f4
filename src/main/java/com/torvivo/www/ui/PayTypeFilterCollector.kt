package com.torvivo.www.ui

import com.torvivo.www.net.model.ResPaymentTypeListModel

import kotlinx.coroutines.flow.FlowCollector

// Passes on only the payment types listed in PAYS; skips responses without data
internal class PayTypeFilterCollector(private val downstream: FlowCollector<List<ResPaymentTypeListModel.RetData>>) : FlowCollector<ResPaymentTypeListModel>
{
    override suspend fun emit(value: ResPaymentTypeListModel)
    {
        // A null retData emits nothing. An empty filtered list is still emitted.
        value.retData?.filter { it?.name in PAYS }?.let { downstream.emit(it) }
    }
}
