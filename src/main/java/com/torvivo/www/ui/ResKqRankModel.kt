/*
 * Response model that extends ResBaseModel with a nullable list of rank rows, mapping capitalized
 * JSON keys onto lower-case properties through SerializedName.
 */
package com.torvivo.www.ui

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResKqRankModel : ResBaseModel() {

    @SerializedName("RetData")
    var retData: List<RetData>? = null

    class RetData {
        @SerializedName("AttNum")
        var attNum: String? = null

        @SerializedName("PersonCode")
        var personCode: String? = null

        @SerializedName("PersonName")
        var personName: String? = null
    }
}
