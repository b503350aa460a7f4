/*
 * Gson reads a response whose RetData array holds records, each with an id, a code, type and area
 * ids with matching name strings, a state, a sex value and a time string, on top of ResBaseModel's
 * fields. The list and each of its entries may be null, and a missing key leaves its property
 * null.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResGetHandCodeListModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: List<RetData?>? = null

    class RetData {
        @SerializedName("AreaTypeId")
        var areaTypeId: String? = null

        @SerializedName("AreaTypeName")
        var areaTypeName: String? = null

        @SerializedName("Code")
        var code: String? = null

        /**
         * An Int code taken straight from the JSON, with no mapping to named values done here.
         */
        @SerializedName("HandCardState")
        var handCardState: Int? = null

        @SerializedName("HandCardTypeId")
        var handCardTypeId: String? = null

        @SerializedName("HandCardTypeName")
        var handCardTypeName: String? = null

        @SerializedName("Id")
        var id: String? = null

        /**
         * Kept as the raw JSON string, with no date parsing here.
         */
        @SerializedName("OpenHandCardTime")
        var openHandCardTime: String? = null

        @SerializedName("Ping")
        var ping: String? = null

        @SerializedName("Sex")
        var sex: Int? = null
    }
}
