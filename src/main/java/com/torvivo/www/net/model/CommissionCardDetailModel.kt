/*
 * Holds one card-opening commission row, which Gson fills from the annotated keys. Every field
 * stays null when its key is absent.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/**
 * 办卡佣金明细
 */
class CommissionCardDetailModel {
    @SerializedName("SnNo")
    var snNo : String? = null
    @SerializedName("Turnover")
    var turnover : Double? = null
    @SerializedName("IsNewCard")
    var isNewCard : Boolean? = null
    @SerializedName("OptTime")
    var optTime : String? = null
}
