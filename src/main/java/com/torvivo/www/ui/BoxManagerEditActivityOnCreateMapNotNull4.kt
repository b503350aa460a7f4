/*
 * Flow mapping room tab replies to their RetData through
 * BoxManagerEditActivityOnCreateMapNotNull4Collector, so that replies with null retData never
 * reach downstream.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResRoomTabModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** @suppress */
public class BoxManagerEditActivityOnCreateMapNotNull4(
   private val upstream: Flow<ResRoomTabModel>
) : Flow<ResRoomTabModel.RetData> {

   /**
    * Collection is cold and repeats upstream work on every collect call.
    */
   override suspend fun collect(collector: FlowCollector<ResRoomTabModel.RetData>) {
      upstream.collect(BoxManagerEditActivityOnCreateMapNotNull4Collector(collector))
   }
}
