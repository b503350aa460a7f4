package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/** 盒子详情 */
class ReqBoxDetailModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("Id")
    var id: String? = null
}
