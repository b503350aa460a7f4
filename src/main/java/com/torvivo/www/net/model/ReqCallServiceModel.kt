/*
 * Sends a call request for one room. Both values are fixed at construction as read-only
 * properties, and the type argument goes out under OptType.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * 呼唤
 *
 */
class ReqCallServiceModel(ctx: Context, roomCode: String?, type: String?) : ReqBaseModel(ctx) {

    @SerializedName("RoomCode")
    val roomCode: String? = roomCode

    @SerializedName("OptType")
    val type: String? = type
}
