/*
 * Collector that forwards the RetData of each room tab reply downstream.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResRoomTabModel

import kotlinx.coroutines.flow.FlowCollector

/** @suppress */
public class BoxManagerEditActivityOnCreateMapNotNull4Collector(
   private val unsafeFlow: FlowCollector<ResRoomTabModel.RetData>
) : FlowCollector<ResRoomTabModel> {

   override suspend fun emit(value: ResRoomTabModel) {
      val retData = value.retData
      // A reply with null retData produces no emit, so downstream may see fewer items than
      // upstream.
      if (retData != null) {
         unsafeFlow.emit(retData)
      }
   }
}
