/*
 * Gson model for a history response: RetData is a JSON array whose entries each carry content, an
 * operation code and an operation time, all kept as raw strings.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResCleanDataHistoryModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: List<RetData>? = null

    class RetData {
        @SerializedName("Content")
        var content: String? = null

        @SerializedName("OptCode")
        var optCode: String? = null

        @SerializedName("OptTime")
        var optTime: String? = null
    }
}
