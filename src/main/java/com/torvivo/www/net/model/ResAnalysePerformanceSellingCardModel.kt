/*
 * Gson response wrapper that parses the RetData key into RetAnalysePerformanceSellingCardModel;
 * the field stays null when the key is absent.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResAnalysePerformanceSellingCardModel: ResBaseModel() {
    @SerializedName("RetData")
    var retData: RetAnalysePerformanceSellingCardModel? = null
}
