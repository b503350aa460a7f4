package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * @Description：客人换房
 */
class ReqRoomChangeModel(ctx: Context) : ReqBaseModel(ctx) {
    //旧房号
    @SerializedName("OldRoomCode")
    var oldRoomCode: String? = null

    //新房号
    @SerializedName("NewRoomCode")
    var newRoomCode: String? = null
}
