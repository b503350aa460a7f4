/*
 * Gson-mapped page of consumption analysis records: the Data list and a Total count.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class RetAnalyseConsumeModel {
    @SerializedName("Data")
    var data: List<AnalyseConsumeModel>? = null
    @SerializedName("Total")
    var total: Int? = null

}
