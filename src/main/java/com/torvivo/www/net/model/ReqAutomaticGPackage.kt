/*
 * Asks for the hand cards in HandCardCodeList to be bound to RoomCode.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * 手牌自动绑定
 */
class ReqAutomaticGPackage(ctx: Context?) : ReqBaseModel(ctx) {
    @SerializedName("RoomCode")
    var roomCode: String? = null

    @SerializedName("HandCardCodeList")
    var handCardCodeList: MutableList<String>? = null

    /**
     * Defaults to true, so the flag goes out as true unless a caller clears it.
     */
    @SerializedName("IsSetMeal")
    var isSetMeal: Boolean = true
}
