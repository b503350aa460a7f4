/*
 * Holds a Gson request body that names a list of consume ids together with a new hand card code
 * and a new room code, all null until set.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqConsumeSplitHandModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("ConsumeIdList")
    var consumeIdList: MutableList<String>? = null

    @SerializedName("NewHandCardCode")
    var newHandCardCode: String? = null

    @SerializedName("NewRoomCode")
    var newRoomCode: String? = null
}
