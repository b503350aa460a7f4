/*
 * Wraps a downstream collector so that HandCodeRetDataFlow can unwrap statistics models into their
 * RetData.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.model.ResHandCardStatisticsModel
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the non-null retData of each model.
internal class HandCodeRetDataCollector(
    val collector: FlowCollector<ResHandCardStatisticsModel.RetData>
) : FlowCollector<ResHandCardStatisticsModel> {
    /**
     * Suspends until the downstream collector returns, so a slow collector also holds up upstream
     * emission.
     */
    override suspend fun emit(value: ResHandCardStatisticsModel) {
        val retData = value.retData
        if (retData != null) {
            collector.emit(retData)
        }
    }
}
