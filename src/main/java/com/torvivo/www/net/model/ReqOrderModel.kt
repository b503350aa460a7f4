/*
 * Builds an order for a room or hand card from a list of consumed items, and fills in the
 * logged-in user's code when it is created.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqOrderModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("OrderCode") var orderCode: String? = null//代客下单时不需要传值，线上下单时，自动取登录用户账号
    @SerializedName("RoomCode")var roomCode: String? = null
    @SerializedName("HandCardCode")var handCardCode: String? = null
    @SerializedName("ConsumeItemList") var consumeItemList: List<ConsumeItem>? = null
    @SerializedName("Sources") var sources: Int = 2
    /**
     * Runs after the property initializers, so orderCode always starts as the current user's code;
     * for a guest order, the caller must set it back to null.
     */
    init {
        orderCode= getUser(ctx).code
    }
}
