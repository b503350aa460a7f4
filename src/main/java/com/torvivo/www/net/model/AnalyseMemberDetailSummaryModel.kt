package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/**
 * 余额汇总
 */
class AnalyseMemberDetailSummaryModel {
    //卡余额
    @SerializedName("Total")
    var total: Double? = null
    //实余额
    @SerializedName("Reality")
    var reality: Double? = null
    //赠余额
    @SerializedName("Donate")
    var donate: Double? = null
}
