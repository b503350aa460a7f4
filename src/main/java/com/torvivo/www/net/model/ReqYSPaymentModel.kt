/*
 * Builds the request body for a bar-code payment. The constructor pre-fills the merchant code,
 * scene and subject from inherited helpers. Callers then set the amount, auth code and trade
 * numbers before sending.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqYSPaymentModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("Amount")
    var amount: Double? = null

    @SerializedName("AuthCode")
    var authCode: String? = null

    @SerializedName("ExtraCommonParam")
    var extraCommonParam: String = "aaaa"

    @SerializedName("MchCd")
    var mchcd: String? = null

    @SerializedName("OutTradeNo")
    var outTradeNo: String? = null

    @SerializedName("Scene")
    var scene: String? = null

    @SerializedName("ShopDate")
    var shopDate: String? = null

    @SerializedName("Subject")
    var subject: String? = null

    @SerializedName("TradeNo")
    var tradeNo: String? = null

    init {
        // If getSysOrgSet() returns null, the safe call leaves mchcd null instead of throwing.
        this.mchcd = getSysOrgSet()?.fyMchCd
        this.scene = "bar_code"
        val orgName = getUser(ctx).orgName
        this.subject = orgName
    }

}
