/*
 * Gson holder for one ranking entry, where the JSON key Val fills the property value.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class CommissionRankDetailModel {
    //走钟房号或手牌
    @SerializedName("Index")
    var index: String? = null

    @SerializedName("Rank")
    var rank: Int? = null

    @SerializedName("Val")
    var value: Double? = null


}
