/*
 * Request body for a transfer between two cards named by SCardId and TCardId, carrying an amount,
 * an integral value, a code and a type, all null until set.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqCardTransfer(ctx: Context) : ReqBaseModel(ctx) {

    @SerializedName("Amount")
    var amount: Double? = null

    @SerializedName("Code")
    var code: String? = null

    @SerializedName("Integral")
    var integral: Double? = null

    @SerializedName("SCardId")
    var sCardId: String? = null

    @SerializedName("TCardId")
    var tCardId: String? = null

    @SerializedName("Type")
    var type: Int? = null
}
