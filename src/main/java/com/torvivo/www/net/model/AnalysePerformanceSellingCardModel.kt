/*
 * Maps one Code/Name entry of card-selling results from JSON through Gson; openNum and rechargeNum
 * are Doubles, and any missing key leaves its field null.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class AnalysePerformanceSellingCardModel {

    @SerializedName("Code") var code: String? = null
    @SerializedName("Name") var name: String? = null
    @SerializedName("Commission")
    var commission: Double? = null
    @SerializedName("SellingAmount")
    var sellingAmount: Double? = null
    @SerializedName("OpenNum")
    var openNum: Double? = null
    @SerializedName("RechargeNum")
    var rechargeNum: Double? = null

}
