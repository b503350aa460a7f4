/*
 * Parsed reply of a clean ranking query: RetData carries CleanRoomAnalysis rows and two totals,
 * and Exception stays loosely typed. Gson maps each field by its SerializedName key.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResRankCleanModel : ResBaseModel() {

    @SerializedName("Exception")
    var exception: Any? = Any()

    @SerializedName("RetData")
    var retData: RetData? = RetData()

    /**
     * Every field has a default, so the class has a no-arg constructor for Gson, and keys missing
     * from the JSON keep 0.0 or an empty list.
     */
    class RetData {
        @SerializedName("CleanRoom_Analysis_List")
        var cleanRoomAnalysisList: List<CleanRoomAnalysis>? = emptyList()

        @SerializedName("TotalCommission")
        var totalCommission: Double? = 0.0

        @SerializedName("TotalNum")
        var totalNum: Double? = 0.0
    }

    class CleanRoomAnalysis {
        @SerializedName("CleanCode")
        var cleanCode: String? = ""

        @SerializedName("CleanName")
        var cleanName: String? = ""

        @SerializedName("Commission")
        var commission: Double? = 0.0

        @SerializedName("Num")
        var num: Double? = 0.0
    }
}
