package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/** A staff member's row in the cleaning performance ranking. */
class AnalysePerformanceCleanModel {
    @SerializedName("Code")
    var code: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("CleanCount")
    var cleanCount: Double? = null

    @SerializedName("Commission")
    var commission: Double? = null
}
