package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/**
 * 账目流水-充值储值金额数据
 */

data class AnalyseRechargeStoredModel(
        @SerializedName("Donate")
        var donate : Double? = null,
        @SerializedName("Reality")
        var reality : Double? = null,
        @SerializedName("Total")
        var total: Double? = null

)

/**
 * "Donate": 0,
 "Reality": 0,
 "Total": 0
 */
