/*
 * Flow that turns room tab replies into their RetData, passing each upstream reply to
 * BoxManagerEditActivityOnCreateMapNotNull2Collector, which drops replies without retData.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResRoomTabModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** @suppress */
public class BoxManagerEditActivityOnCreateMapNotNull2(
   private val upstream: Flow<ResRoomTabModel>
) : Flow<ResRoomTabModel.RetData> {

   /**
    * Each collect call starts a fresh upstream collection.
    */
   override suspend fun collect(collector: FlowCollector<ResRoomTabModel.RetData>) {
      upstream.collect(BoxManagerEditActivityOnCreateMapNotNull2Collector(collector))
   }
}
