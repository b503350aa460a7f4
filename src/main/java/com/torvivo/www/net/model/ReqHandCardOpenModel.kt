/*
 * Request body that opens a hand card, with a flag for group opening and a remark.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

//开手牌
class ReqHandCardOpenModel  (ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("HandCardCode")
    var handCardCode: String? = null
    @SerializedName("IsGroupOpenHandCard")
    var isGroupOpenHandCard: Boolean? = null
    @SerializedName("Remark")
    var remark: String? = null
}
