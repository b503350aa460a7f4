/*
 * Request body naming a card type; the optional constructor argument seeds CardTypeId, which stays
 * mutable and defaults to null.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqCardTypeChargeModel(
    ctx: Context,
    cardTypeId: String? = null
) : ReqBaseModel(ctx) {

    /**
     * 类型id
     */
    @SerializedName("CardTypeId")
    var cardTypeId: String? = cardTypeId
}
