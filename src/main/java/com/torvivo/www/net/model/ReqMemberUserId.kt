package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/** 按会员Id查询 */
class ReqMemberUserId(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("UserId")
    var userId: String? = null
}
