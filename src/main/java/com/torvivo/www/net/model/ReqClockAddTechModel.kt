/*
 * Request for adding a technician to a clock, naming the room, item, hand card and sales code with
 * a Float count that need not be whole. Every field is nullable and marked @Expose.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqClockAddTechModel(ctx: Context) : ReqBaseModel(ctx) {

    @Expose
    @SerializedName("Count")
    var count: Float? = null

    /**
     * 手牌号
     */
    @Expose
    @SerializedName("HandCardCode")
    var handCardCode: String? = null

    @Expose
    @SerializedName("ItemCode")
    var itemCode: String? = null

    @Expose
    @SerializedName("RoomCode")
    var roomCode: String? = null

    @Expose
    @SerializedName("SalesCode")
    var salesCode: String? = null


}
