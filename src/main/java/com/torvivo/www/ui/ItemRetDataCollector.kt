/*
 * Unwraps each upstream ResAnalyseItemModel and forwards its retData, skipping responses whose
 * retData is null.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResAnalyseItemModel
import kotlinx.coroutines.flow.FlowCollector

class ItemRetDataCollector<T>(private val collector: FlowCollector<ResAnalyseItemModel.RetData>) :
    FlowCollector<T> {

    override suspend fun emit(it: T) {
        (it as ResAnalyseItemModel).retData?.also { collector.emit(it) }
    }
}
