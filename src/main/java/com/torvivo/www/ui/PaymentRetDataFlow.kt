/*
 * A Flow that yields only the non-null retData payloads of a payment-response flow, by passing
 * every upstream value through PaymentRetDataCollector.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResAnalysePaymentModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PaymentRetDataFlow(private val flow: Flow<ResAnalysePaymentModel>) :
    Flow<ResAnalysePaymentModel.RetData> {

    override suspend fun collect(collector: FlowCollector<ResAnalysePaymentModel.RetData>) {
        flow.collect(PaymentRetDataCollector(collector))
    }
}
