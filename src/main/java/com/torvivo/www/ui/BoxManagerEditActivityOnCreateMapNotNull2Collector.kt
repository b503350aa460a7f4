/*
 * Collector that passes a room tab reply's RetData to the wrapped collector.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResRoomTabModel

import kotlinx.coroutines.flow.FlowCollector

/** @suppress */
public class BoxManagerEditActivityOnCreateMapNotNull2Collector(
   private val unsafeFlow: FlowCollector<ResRoomTabModel.RetData>
) : FlowCollector<ResRoomTabModel> {

   override suspend fun emit(value: ResRoomTabModel) {
      val retData = value.retData
      // A reply with null retData is skipped without error, so downstream gets no emit for it.
      if (retData != null) {
         unsafeFlow.emit(retData)
      }
   }
}
