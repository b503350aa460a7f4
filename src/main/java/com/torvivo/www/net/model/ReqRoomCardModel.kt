package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * @Description：模拟制卡请求
 */
class ReqRoomCardModel(ctx: Context) : ReqBaseModel(ctx) {
    //房间ID
    @SerializedName("RoomId")
    var roomId: String? = null

    //手牌code
    @SerializedName("CardFaceCodes")
    var cardFaceCodes: List<String>? = null
}
