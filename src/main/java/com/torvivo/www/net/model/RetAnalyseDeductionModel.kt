/*
 * Gson-mapped deduction analysis result: the Data list of records and a Total count, both
 * nullable.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

data class RetAnalyseDeductionModel(
    @SerializedName("Data")
    var `data`: List<AnalyseDeductionModel>? = null,
    @SerializedName("Total")
    var total: Int? = null
)
