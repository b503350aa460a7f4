/*
 * Parsed reply of a clock ranking query, shaped like the other rank models: an Exception field,
 * and RetData holding ClockNumAnalysis rows plus three totals. Each row pairs a person's code and
 * name with a set of counts and TC amounts, and Gson fills them by SerializedName key.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResRankClockModel : ResBaseModel() {

    /**
     * Declared as Any, so Gson fills it with generic maps, lists, strings or numbers rather than a
     * typed object. When the key is missing, the Any() placeholder stays.
     */
    @SerializedName("Exception")
    var exception: Any? = Any()

    @SerializedName("RetData")
    var retData: RetData? = RetData()

    class RetData {
        @SerializedName("ClockNum_Analysis_List")
        var clockNumAnalysisList: List<ClockNumAnalysis>? = emptyList()

        @SerializedName("Post_Count")
        var postCount: Double? = 0.0

        @SerializedName("Total_Count")
        var totalCount: Double? = 0.0

        @SerializedName("Total_TC")
        var totalTC: Double? = 0.0
    }

    /**
     * Every number here is Double, even where it looks like a count, so a JSON integer such as 3
     * arrives as 3.0.
     */
    class ClockNumAnalysis {
        @SerializedName("Count_Add")
        var countAdd: Double? = 0.0

        @SerializedName("Count_Call")
        var countCall: Double? = 0.0

        @SerializedName("Count_M")
        var countM: Double? = 0.0

        @SerializedName("Count_Point")
        var countPoint: Double? = 0.0

        @SerializedName("Count_Total")
        var countTotal: Double? = 0.0

        @SerializedName("Count_Wheel")
        var countWheel: Double? = 0.0

        @SerializedName("PersonCode")
        var personCode: String? = ""

        @SerializedName("PersonName")
        var personName: String? = ""

        @SerializedName("Reward_PointClock_Count")
        var rewardPointClockCount: Double? = 0.0

        @SerializedName("Reward_PointClock_TC")
        var rewardPointClockTC: Double? = 0.0

        @SerializedName("Reward_TotalClock_Count")
        var rewardTotalClockCount: Double? = 0.0

        @SerializedName("Reward_TotalClock_TC")
        var rewardTotalClockTC: Double? = 0.0

        @SerializedName("TC")
        var tC: Double? = 0.0

        @SerializedName("TC_AddClock")
        var tCAddClock: Double? = 0.0

        @SerializedName("TC_AddWork")
        var tCAddWork: Double? = 0.0

        @SerializedName("TC_Total")
        var tCTotal: Double? = 0.0
    }
}
