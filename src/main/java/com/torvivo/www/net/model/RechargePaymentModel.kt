package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/** 修改充值单的一条支付方式：支付记录Id和新的支付方式Id */
class RechargePaymentModel {
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("PaymentId")
    var paymentId: String? = null
}
