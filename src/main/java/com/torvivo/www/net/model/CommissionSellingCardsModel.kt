/*
 * Groups card-sale commission by card kind, each as a CommissionDetailModel, and Gson matches the
 * ticket key exactly as Ticekt.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class CommissionSellingCardsModel {
    @SerializedName("Equity")
    var equity: CommissionDetailModel? = null

    // 储值卡
    @SerializedName("Stored")
    var stored: CommissionDetailModel? = null

    // 计次卡
    @SerializedName("Ticekt")
    var ticket: CommissionDetailModel? = null
}
