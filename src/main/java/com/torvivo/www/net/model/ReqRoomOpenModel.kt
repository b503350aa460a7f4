package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * @Description：开房
 */
class ReqRoomOpenModel(ctx: Context) : ReqBaseModel(ctx) {

    //房间code
    @SerializedName("RoomCode")
    var roomCode: String? = null

    //手牌code
    @SerializedName("HandCardCode")
    var handCardCode: String? = null

    //制房卡code
    @SerializedName("CardFaceCodeList")
    var cardFaceCodeList: List<String?>? = null

    //房卡code
    @SerializedName("RoomCardCodeList")
    var roomCardCodeList: List<String?>? = null

    //开房人员code
    @SerializedName("PersonCode")
    var personCode: String? = null
}
