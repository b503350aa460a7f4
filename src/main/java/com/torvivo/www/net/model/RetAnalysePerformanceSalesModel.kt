/*
 * Holds item-sales, product-sales and commission figures plus a list; Gson fills data by matching
 * the JSON key Ranks, not the property name.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class RetAnalysePerformanceSalesModel {
    @SerializedName("ItemSales")
    var itemSales: Double? = null

    @SerializedName("ProductSales")
    var productSales: Double? = null

    @SerializedName("Commission")
    var commission: Double? = null

    @SerializedName("Ranks")
    var data: List<AnalysePerformanceSalesModel>? = null
}
