/*
 * Flow yielding the DeviceBox nested in each box detail reply, built on upstream and
 * BoxManagerEditActivityOnCreateMapNotNull3Collector, which drops replies that lack one.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResBoxDetailModel
import com.torvivo.www.net.model.bean.DeviceBox

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** @suppress */
public class BoxManagerEditActivityOnCreateMapNotNull3(
   private val upstream: Flow<ResBoxDetailModel>
) : Flow<DeviceBox> {

   /**
    * Upstream is collected inside this suspend call, with the downstream collector wrapped.
    */
   override suspend fun collect(collector: FlowCollector<DeviceBox>) {
      upstream.collect(BoxManagerEditActivityOnCreateMapNotNull3Collector(collector))
   }
}
