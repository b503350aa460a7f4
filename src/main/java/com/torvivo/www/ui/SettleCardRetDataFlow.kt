/*
 * Exposes only the non-null RetData of a source flow. Each collect call collects the source again
 * through a SettleCardRetDataCollector that wraps the caller's collector.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeList2Model
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettleCardRetDataFlow(private val sourceFlow: Flow<ResConsumeList2Model>) : Flow<ResConsumeList2Model.RetData> {

    override suspend fun collect(collector: FlowCollector<ResConsumeList2Model.RetData>) {
        sourceFlow.collect(
                SettleCardRetDataCollector(collector)
        )
    }

}
