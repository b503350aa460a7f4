/*
 * Pairs a summary object with the list that Gson reads from the JSON key Employees into data.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class RetAnalysePerformanceSalaryModel {
    @SerializedName("Summary")
    var summary: AnalysePerformanceSalarySummaryModel? = null

    @SerializedName("Employees")
    var data: List<AnalysePerformanceSalaryModel>? = null
}
