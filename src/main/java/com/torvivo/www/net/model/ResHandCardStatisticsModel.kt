/*
 * Gson reads a nested statistics response: RetData holds two amount totals and a HandCardCount
 * object. HandCardCount holds the open, unopened and overall counts plus two lists broken down by
 * Sex. The nested classes are sibling types that are linked only through property types, which
 * Gson follows by reflection. Any level can be null, so readers must null-check each step down the
 * chain.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResHandCardStatisticsModel: ResBaseModel() {
    @SerializedName("RetData")
    var retData: RetData? = null

    class RetData {
        @SerializedName("HandCardCount")
        var handCardCount: HandCardCount? = null

        @SerializedName("NotSettleTotalAmount")
        var notSettleTotalAmount: Double? = null

        @SerializedName("TotalAmount")
        var totalAmount: Double? = null
    }

    class HandCardCount {
        @SerializedName("NotOpen")
        var notOpen: Int? = null

        @SerializedName("NotSettleBySexList")
        var notSettleBySexList: List<NotSettleBySex?>? = null

        @SerializedName("Opened")
        var opened: Int? = null

        @SerializedName("OpenedBySexList")
        var openedBySexList: List<OpenedBySex?>? = null

        @SerializedName("Total")
        var total: Int? = null
    }

    /**
     * OpenedBySex and NotSettleBySex have the same shape but are separate types, so one cannot be
     * passed where the other is expected.
     */
    class OpenedBySex {
        @SerializedName("Count")
        var count: Int? = null

        @SerializedName("Sex")
        var sex: Int? = null
    }

    class NotSettleBySex {
        @SerializedName("Count")
        var count: Int? = null

        @SerializedName("Sex")
        var sex: Int? = null
    }
}
