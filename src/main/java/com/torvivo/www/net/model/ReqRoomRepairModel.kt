package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * @Description：房间维修
 */
class ReqRoomRepairModel(ctx: Context) : ReqBaseModel(ctx) {
    //房号
    @SerializedName("RoomCode")
    var roomCode: String? = null

    //OptRoomType	int	必选	房间维修；1：已经维修 2：维修中 3：未维修 4：添加黑名单 5：移除黑名单
    @SerializedName("OptRoomType")
    var roomOptType: Int = 1
}
