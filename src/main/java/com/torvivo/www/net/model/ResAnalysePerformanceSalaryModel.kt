/*
 * Gson response wrapper that parses the RetData key into RetAnalysePerformanceSalaryModel; the
 * field stays null when the key is absent.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResAnalysePerformanceSalaryModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: RetAnalysePerformanceSalaryModel? = null
}
