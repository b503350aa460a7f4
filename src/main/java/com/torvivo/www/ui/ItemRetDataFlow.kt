/*
 * A Flow that yields only the non-null retData payloads of an item-response flow, by passing every
 * upstream value through ItemRetDataCollector.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResAnalyseItemModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ItemRetDataFlow(private val flow: Flow<ResAnalyseItemModel>) :
    Flow<ResAnalyseItemModel.RetData> {

    override suspend fun collect(collector: FlowCollector<ResAnalyseItemModel.RetData>) {
        flow.collect(ItemRetDataCollector(collector))
    }
}
