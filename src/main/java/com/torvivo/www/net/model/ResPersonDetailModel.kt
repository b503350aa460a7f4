/*
 * Gson fills ResPersonDetailModel from a response whose RetData holds the three *Sort fields and
 * TotalRankCount as Int? and the two totals as Double?; absent keys leave them null.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResPersonDetailModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: RetData? = null

    class RetData {
        @SerializedName("ClockNumSort")
        var clockNumSort: Int? = null

        @SerializedName("RankSort")
        var rankSort: Int? = null

        @SerializedName("TCSort")
        var tCSort: Int? = null

        @SerializedName("TotalClockNum")
        var totalClockNum: Double? = null

        @SerializedName("TotalRankCount")
        var totalRankCount: Int? = null

        @SerializedName("TotalTC")
        var totalTC: Double? = null
    }
}
