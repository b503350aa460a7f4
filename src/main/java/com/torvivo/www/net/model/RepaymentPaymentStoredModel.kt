package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

//储值信息
data class RepaymentPaymentStoredModel(
    @SerializedName("Donate")
    var donate: Double?= null,
    @SerializedName("Reality")
    var reality: Double?= null,
    @SerializedName("Total")
    var total: Double?= null
)
