/*
 * Dispatch request body whose fields Gson sends under the keys shown. Every field except
 * deviceType is nullable and starts as null, while deviceType starts as 3.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqDispatchModel(ctx: Context) : ReqBaseModel(ctx) {


    @SerializedName("DeviceType")
    var deviceType: Int = 3


    @SerializedName("AutoUpClock")
    var autoUpClock: Boolean? = null
    @SerializedName("ClockType")
    var clockType: String? = null
    /**
     * Count is a String here, unlike the Int count in ReqCouponModel.
     */
    @SerializedName("Count")
    var count: String? = null
    @SerializedName("HandCardCode")
    var handCardCode: String? = null
    @SerializedName("ItemCode")
    var itemCode: String? = null
    @SerializedName("OrderCode")
    var orderCode: String? = null
    @SerializedName("RoomCode")
    var roomCode: String? = null
    @SerializedName("SalesCode")
    var salesCode: String? = null
}
