/*
 * Flow that maps each room tech type list reply to its retData list and drops replies whose
 * retData is null, by collecting upstream through
 * BoxManagerEditActivityOnCreateMapNotNull1Collector.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResRoomTechTypeListModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** @suppress */
public class BoxManagerEditActivityOnCreateMapNotNull1(
   private val upstream: Flow<ResRoomTechTypeListModel>
) : Flow<List<ResRoomTechTypeListModel.RetData>> {

   /**
    * Nothing runs until collect is called, and each call collects upstream again.
    */
   override suspend fun collect(collector: FlowCollector<List<ResRoomTechTypeListModel.RetData>>) {
      upstream.collect(BoxManagerEditActivityOnCreateMapNotNull1Collector(collector))
   }
}
