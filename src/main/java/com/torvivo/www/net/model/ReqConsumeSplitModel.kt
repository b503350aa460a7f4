/*
 * Holds a Gson request body with a list of consume ids, an operator and a room code, each of them
 * null until the caller sets it.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqConsumeSplitModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("ConsumeIdList")
    var consumeIdList: List<String>? = null

    @SerializedName("Operator")
    var operator:String? = null

    @SerializedName("RoomCode")
    var roomCode: String? = null
}
