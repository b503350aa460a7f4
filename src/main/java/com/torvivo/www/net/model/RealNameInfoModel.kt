/*
 * Request body for real-name details, built on ReqBaseModel with an optional Context that defaults
 * to null; Gson maps each property to its JSON key.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class RealNameInfoModel(ctx: Context? = null) : ReqBaseModel(ctx) {

    @SerializedName("BankCard")
    var bankCard: String? = null

    @SerializedName("BankCardNumber")
    var bankCardNumber: String? = null

    @SerializedName("BankName")
    var bankName: String? = null

    @SerializedName("CardDataEnd")
    var cardDataEnd: String? = null

    @SerializedName("CardDataStart")
    var cardDataStart: String? = null

    @SerializedName("CardName")
    var cardName: String? = null

    @SerializedName("CardNumber")
    var cardNumber: String? = null

    @SerializedName("Id")
    var id: String? = null

    @SerializedName("IdCardBack")
    var idCardBack: String? = null

    @SerializedName("IdCardFace")
    var idCardFace: String? = null

    /**
     * These two are non-null with defaults, so they hold false and 1 until set or until Gson reads
     * their keys.
     */
    @SerializedName("IsForever")
    var isForever: Boolean = false

    @SerializedName("AuditStatus")
    var auditStatus: Int = 1
}
