/*
 * Carries a room code and a night-room flag on top of the request fields ReqBaseModel builds from
 * the context.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqNightModel(ctx: Context) :ReqBaseModel(ctx){
    @SerializedName("IsNight") var isNight: Boolean = false  //	是否晚房
    @SerializedName("RoomCode") var roomCode: String? = null //	房号
}
