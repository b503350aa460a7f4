package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * @Description：根据条件请求房间
 */
class ReqRoomModel(ctx: Context, @SerializedName("RoomCode") val roomCode: String? = null, @SerializedName("RoomId") val roomId: String? = null) : ReqBaseModel(ctx)
