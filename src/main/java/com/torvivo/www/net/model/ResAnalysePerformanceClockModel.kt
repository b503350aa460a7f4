/*
 * Response wrapper built on ReqBaseModel; Gson fills retData from the RetData key, and it stays
 * null when absent.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ResAnalysePerformanceClockModel : ReqBaseModel() {
    @SerializedName("RetData")
    var retData: RetAnalysePerformanceClockModel? = null

}
