/*
 * Request body that swaps one hand card for another by sending the old and new card codes.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

//手牌更换
class ReqHandCardChangeModel (ctx: Context) : ReqBaseModel(ctx) {

    @SerializedName("NewHandCardCode")
    var newHandCardCode: String? = null
    @SerializedName("OldHandCardCode")
    var oldHandCardCode: String? = null
}
