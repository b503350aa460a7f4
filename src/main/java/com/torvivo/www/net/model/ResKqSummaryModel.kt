/*
 * Maps a summary response onto Kotlin objects for Gson: a list of per-person RetData records, each
 * carrying counts alongside detail lists. Only two of the detail lists have typed elements, and
 * the other three keep raw Gson values.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResKqSummaryModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: List<RetData>? = null

    class RetData {
        /**
         * Gson matches keys case-sensitively, so the lower-case detail-list keys and the
         * capitalized count keys must each match the payload exactly.
         */
        @SerializedName("attDetailInfos")
        var attDetailInfos: List<AttDetailInfo>? = null

        /**
         * Counts and lists come from separate keys, and nothing here checks that attNum equals the
         * size of attDetailInfos.
         */
        @SerializedName("AttNum")
        var attNum: Int? = null

        /**
         * With List<Any>, each element arrives in Gson's generic form, a map for each JSON object,
         * so callers must cast rather than read typed fields.
         */
        @SerializedName("lateDetailInfos")
        var lateDetailInfos: List<Any>? = null

        @SerializedName("LateNum")
        var lateNum: Int? = null

        @SerializedName("leaveDetailInfos")
        var leaveDetailInfos: List<Any>? = null

        @SerializedName("LeaveNum")
        var leaveNum: Int? = null

        @SerializedName("missDetailInfos")
        var missDetailInfos: List<MissDetailInfo>? = null

        @SerializedName("MissNum")
        var missNum: Int? = null

        @SerializedName("PersonCode")
        var personCode: String? = null

        @SerializedName("PersonName")
        var personName: String? = null

        @SerializedName("PostName")
        var postName: String? = null

        @SerializedName("vacDetailInfos")
        var vacDetailInfos: List<Any>? = null

        @SerializedName("VacNum")
        var vacNum: Int? = null

    }

    class MissDetailInfo {
        @SerializedName("AttState")
        var attState: Int? = null

        @SerializedName("Sdate")
        var sdate: String? = null
    }

    class AttDetailInfo {
        @SerializedName("AttState")
        var attState: Int? = null

        @SerializedName("OEtime")
        var oEtime: String? = null

        @SerializedName("OStime")
        var oStime: String? = null

        @SerializedName("Sdate")
        var sdate: String? = null

        @SerializedName("Strweek")
        var strweek: String? = null

    }
}
