package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/** 会员和会员卡通配符搜索：Key 为搜索类型，Value 为搜索内容 */
class ReqMemberSearch(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("Key")
    var key: Int? = null

    @SerializedName("Value")
    var value: String? = null
}
