package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/**回款付款方式*/
data class RepaymentPaymentsModel (
    @SerializedName("Items")
    var items: MutableList<AnalyseRepaymentPaymentModel>? = null,
    @SerializedName("Total")
    var total: Double? = null
)
