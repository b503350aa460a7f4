package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/**
 * 账目流水-充值列表
 */

data class AnalyseRechargeItemModel(
        @SerializedName("Name")
        var name: String? = null,
        @SerializedName("Number")
        var number: Double? = null,
        @SerializedName("Type")
        var type: Double? = null,
        @SerializedName("Days")
        var days: Double? = null

)


/**
 * "Name": "string",
 "Number": 0,
 "Type": 0,
 "Days": 0
 */
