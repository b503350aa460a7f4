/*
 * Holds one payment entry decoded by Gson from the keys Id, Name, Pay, PaymentId and PaymentType;
 * unlike AnalyseConsumePaymentModel it stores the amount as Pay and is not Parcelable.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

data class AnalyseConsumeRealModel(

    /**
     *  "Id": "7016464416537085925",
    "Name": "微信",
    "Pay": 890.00,
    "PaymentId": 001,
    "PaymentType": 1
     */
    @SerializedName("Id")
    var id: String? = null, // 7016464416537085925
    @SerializedName("Name")
    var name: String? = null, // 微信
    @SerializedName("Pay")
    var pay: Double? = null, // 890.00
    @SerializedName("PaymentId")
    var paymentId: String? = null, // 001
    @SerializedName("PaymentType")
    var paymentType: Int? = null // 1
)
