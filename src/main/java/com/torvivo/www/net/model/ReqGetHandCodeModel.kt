/*
 * Request body for fetching hand card unbinding; its only field is the list of hand card codes,
 * sent as HandCardCodeList.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

//获取解绑定手牌
class ReqGetHandCodeModel (ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("HandCardCodeList")
    var handCardCodeList: List<String>? = null
}
