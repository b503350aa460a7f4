package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/** One payment type's total in a cash-flow summary. */
class CashDataModel {
    @SerializedName("Name")
    var name: String? = null

    @SerializedName("IsCash")
    var isCash: Boolean? = null

    @SerializedName("Total")
    var total: Double? = null
}
