/*
 * Collector that forwards a reply's retData list to the wrapped collector.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResRoomTechTypeListModel

import kotlinx.coroutines.flow.FlowCollector

public class BoxManagerEditActivityOnCreateMapNotNull1Collector(
   private val unsafeFlow: FlowCollector<List<ResRoomTechTypeListModel.RetData>>
) : FlowCollector<ResRoomTechTypeListModel> {

   override suspend fun emit(value: ResRoomTechTypeListModel) {
      val retData = value.retData
      // Reading retData into a local lets the null check smart-cast it; a reply with null retData
      // emits nothing, while an empty list still passes through.
      if (retData != null) {
         unsafeFlow.emit(retData)
      }
   }
}
