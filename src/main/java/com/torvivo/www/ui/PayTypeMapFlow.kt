/*
 * Turns payment-type responses into filtered lists: each collect runs upstream through a
 * PayTypeFilterCollector.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResPaymentTypeListModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PayTypeMapFlow(private val upstream: Flow<ResPaymentTypeListModel>) : Flow<List<ResPaymentTypeListModel.RetData>>
{
    override suspend fun collect(collector: FlowCollector<List<ResPaymentTypeListModel.RetData>>) = upstream.collect(PayTypeFilterCollector(collector))
}
