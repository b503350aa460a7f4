/*
 * Gson target for a card-sales summary: RetData carries overall totals and a list of
 * CardSalesAnalysis rows keyed by SalesCode and SalesName. Unlike the other models, fields start
 * with non-null defaults, so a missing key keeps 0.0, an empty string or an empty list.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResRankChargeModel : ResBaseModel() {

    @SerializedName(value = "Exception")
    var exception: Any = Any()

    /**
     * An explicit JSON null still overwrites this default through reflection, despite the non-null
     * Kotlin type.
     */
    @SerializedName(value = "RetData")
    var retData: RetData = RetData()

    class RetData {
        @SerializedName(value = "Card_Sales_Analysis_List")
        var cardSalesAnalysisList: List<CardSalesAnalysis> = listOf()

        // A missing key keeps 0.0, but an explicit null yields null.
        @SerializedName(value = "TotalNum")
        var totalNum: Double? = 0.0

        @SerializedName(value = "TotalPay")
        var totalPay: Double? = 0.0

        @SerializedName(value = "TotalTC")
        var totalTC: Double? = 0.0
    }

    class CardSalesAnalysis {
        @SerializedName(value = "Num")
        var num: Double? = 0.0

        @SerializedName(value = "Pay")
        var pay: Double? = 0.0

        @SerializedName(value = "SalesCode")
        var salesCode: String? = ""

        @SerializedName(value = "SalesName")
        var salesName: String? = ""

        @SerializedName(value = "TC")
        var tC: Double? = 0.0
    }
}
