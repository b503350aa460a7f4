package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * @Description：房间清扫
 */
class ReqRoomCleanModel(ctx: Context) : ReqBaseModel(ctx) {
    //房号
    @SerializedName("RoomCode")
    var roomCode: String? = null

    //OptType	int	必选	房间清扫；1：已经清扫 2：清扫中 3：未清扫
    @SerializedName("OptType")
    var roomOptType: Int = 1
}
