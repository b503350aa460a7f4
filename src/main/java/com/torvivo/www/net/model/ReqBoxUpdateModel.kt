/*
 * Wraps a DeviceBox under the key Device_Box, together with an OptType code that starts at 0.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.net.model.bean.DeviceBox

class ReqBoxUpdateModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("OptType")
    var optType: Int? = 0

    /**
     * Starts as an empty DeviceBox, so the key is present even if the caller sets nothing.
     */
    @SerializedName("Device_Box")
    var deviceBox: DeviceBox = DeviceBox()
}
