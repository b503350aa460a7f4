/*
 * Parsed reply of a sales ranking query: RetData holds ItemSalesSortAnalysis rows plus totals.
 * Each row pairs a code and name with SP and XM amounts and a TC value.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResRankSaleModel : ResBaseModel() {

    @SerializedName("Exception")
    var exception: Any? = Any()

    @SerializedName("RetData")
    var retData: RetData? = RetData()

    /**
     * The three totals sit beside the list rather than being summed from it, so they are whatever
     * the reply sends.
     */
    class RetData {
        @SerializedName("Item_Sales_Sort_Analysis_List")
        var itemSalesSortAnalysisList: List<ItemSalesSortAnalysis>? = emptyList()

        @SerializedName("Total_SalesAmount_SP")
        var totalSalesAmountSP: Double? = 0.0

        @SerializedName("Total_SalesAmount_XM")
        var totalSalesAmountXM: Double? = 0.0

        @SerializedName("Total_TC")
        var totalTC: Double? = 0.0
    }

    class ItemSalesSortAnalysis {
        @SerializedName("SalesAmount_SP")
        var salesAmountSP: Double? = 0.0

        @SerializedName("SalesAmount_XM")
        var salesAmountXM: Double? = 0.0

        @SerializedName("SalesCode")
        var salesCode: String? = ""

        @SerializedName("SalesName")
        var salesName: String? = ""

        @SerializedName("TC")
        var tC: Double? = 0.0
    }
}
