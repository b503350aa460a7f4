/*
 * Gson reads RetData as one object holding a LogOptId string and a Result flag, and either one
 * stays null when the server omits it.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResGrantReqModel : ResBaseModel() {


    @SerializedName("RetData")
    var retData: RetData? = null

    class RetData {

        @SerializedName("LogOptId")
        var logOptId: String? = null

        @SerializedName("Result")
        var result: Boolean? = null
    }
}
