/*
 * Maps one Code/Name entry with its commission, product sales and item sales figures from JSON
 * through Gson; each field stays null when its key is missing.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class AnalysePerformanceSalesModel {

    @SerializedName("Code") var code: String? = null
    @SerializedName("Name") var name: String? = null
    @SerializedName("Commission")
    var commission: Double? = null
    @SerializedName("ProductSales")
    var productSales: Double? = null
    @SerializedName("ItemSales")
    var itemSales: Double? = null

}
