/*
 * Adapts a flow of statistics models into a flow of their RetData; each collect starts a fresh
 * upstream collect through a new HandCodeRetDataCollector.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.model.ResHandCardStatisticsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HandCodeRetDataFlow(
    val upstream: Flow<ResHandCardStatisticsModel>
) : Flow<ResHandCardStatisticsModel.RetData> {
    override suspend fun collect(collector: FlowCollector<ResHandCardStatisticsModel.RetData>) {
        return upstream.collect(HandCodeRetDataCollector(collector))
    }

}
