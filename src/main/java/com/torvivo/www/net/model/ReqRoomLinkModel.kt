package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * @Description：请求是否互动会员连房
 */
class ReqRoomLinkModel(ctx: Context) : ReqBaseModel(ctx) {
    // 会员的code
    @SerializedName("Operator")
    var operator: String? = null

    // 是否是连房会员
    @SerializedName("IsLink")
    var isLink: Boolean? = null
    // Form `link` of isLink, as the callers write it.
    var link: Boolean?
        @JvmName("linkForm") get() = isLink
        @JvmName("linkFormSet") set(value) { isLink = value }

    // 是否是独立会员
    @SerializedName("IsMec")
    var isMec: Boolean? = null

    // 房间列表
    @SerializedName("LinkRoomList")
    var linkRoomList: List<LinkRoom>? = null
}
