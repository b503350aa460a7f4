/*
 * Gson response model whose RetData object carries a nullable Result flag and a list of id strings
 * under SplitConsumeIdList.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResSplitConsumeModel : ResBaseModel() {

    @SerializedName("RetData")
    var retData: RetData? = null

    class RetData {

        @SerializedName("Result")
        var result: Boolean? = null
        @SerializedName("SplitConsumeIdList")
        var splitConsumeIdList: List<String>? = null
    }
}
