package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * @Description：移除黑名单
 */
class ReqRemoveBlackModel(ctx: Context) : ReqBaseModel(ctx) {

    //房间Uuid
    @SerializedName("RoomId")
    var roomId: String? = null

    //黑卡code
    @SerializedName("BlackCodeList")
    var blackCodeList: List<String>? = null
}
