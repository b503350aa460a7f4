/*
 * Holds commission and clean-count totals plus a ranked list; the property data is filled from the
 * JSON key Ranks.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class RetAnalysePerformanceCleanModel {
    @SerializedName("Commission")
    var commission: Double? = null

    @SerializedName("CleanCount")
    var cleanCount: Double? = null

    @SerializedName("Ranks")
    var data: List<AnalysePerformanceCleanModel>? = null
}
