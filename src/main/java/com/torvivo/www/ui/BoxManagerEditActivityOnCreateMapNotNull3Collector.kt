/*
 * Collector that extracts retData.deviceBox from box detail replies.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResBoxDetailModel
import com.torvivo.www.net.model.bean.DeviceBox

import kotlinx.coroutines.flow.FlowCollector

/** @suppress */
public class BoxManagerEditActivityOnCreateMapNotNull3Collector(
   private val unsafeFlow: FlowCollector<DeviceBox>
) : FlowCollector<ResBoxDetailModel> {

   override suspend fun emit(value: ResBoxDetailModel) {
      // The safe call yields null when either retData or its deviceBox is null, so both cases emit
      // nothing; for example, a reply with retData present but deviceBox null is dropped.
      val deviceBox = value.retData?.deviceBox
      if (deviceBox != null) {
         unsafeFlow.emit(deviceBox)
      }
   }
}
