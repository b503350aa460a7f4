/*
 * Holds a commission, OpenNum and RechargeNum counts, a selling amount and a list that Gson reads
 * from Ranks into data.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class RetAnalysePerformanceSellingCardModel {

    @SerializedName("Commission")
    var commission: Double? = null
    /**
     * OpenNum and RechargeNum are Doubles, so integer counts such as 3 arrive as 3.0.
     */
    @SerializedName("OpenNum")
    var openNum: Double? = null
    @SerializedName("RechargeNum")
    var rechargeNum: Double? = null
    @SerializedName("SellingAmount")
    var sellingAmount: Double? = null
    @SerializedName("Ranks")
    var data: List<AnalysePerformanceSellingCardModel>? = null

}
