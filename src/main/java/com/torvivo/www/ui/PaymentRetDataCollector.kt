/*
 * Unwraps each upstream ResAnalysePaymentModel and forwards its retData, skipping responses whose
 * retData is null.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResAnalysePaymentModel
import kotlinx.coroutines.flow.FlowCollector

class PaymentRetDataCollector<T>(private val collector: FlowCollector<ResAnalysePaymentModel.RetData>) :
    FlowCollector<T> {

    override suspend fun emit(it: T) {
        (it as ResAnalysePaymentModel).retData?.also { collector.emit(it) }
    }
}
