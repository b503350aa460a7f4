package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * @Description：锁房补录信息
 */
class ReqRoomMsgModel(ctx: Context, @SerializedName("RoomCode") val roomCode: String, @SerializedName("Remark") val remark: String) : ReqBaseModel(ctx)
