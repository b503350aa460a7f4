/*
 * Gson response model that extends ResBaseModel and adds a RetData object holding one nullable
 * Result boolean.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResVailWifiModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: RetData? = null

    class RetData {
        @SerializedName("Result")
        var result: Boolean? = null
    }

}
