/*
 * Carries an offset against a card balance: the card id, the amounts Total, Donate, Integral and
 * Reality, the payment lines as ReqPaymentModel entries, and a remark. Every amount is a nullable
 * Double, so an unset amount stays null rather than 0.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqCardBalanceOffset(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("CardId")
    var cardId: String? = null

    @SerializedName("Total")
    var total: Double? = null

    @SerializedName("Donate")
    var donate: Double? = null

    @SerializedName("Integral")
    var integral: Double? = null

    @SerializedName("Reality")
    var reality: Double? = null

    @SerializedName("Payments")
    var payments: List<ReqPaymentModel>? = null

    @SerializedName("Remark")
    var remark: String? = null
}
