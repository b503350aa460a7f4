/*
 * Holds commission and total-point figures plus the list that Gson reads from the JSON key Ranks
 * into data.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class RetAnalysePerformanceClockModel {
    @SerializedName("Commission")
    var commission: Double? = null

    @SerializedName("TotalPoint")
    var totalPoint: Double? = null

    @SerializedName("Ranks")
    var data: List<AnalysePerformanceClockModel>? = null
}
