/*
 * Plain Gson holder for one shared-commission entry, which keeps count and amounts as Double and
 * keeps codes such as settleNo as strings. It is not Parcelable, and each field stays null when
 * its key is absent.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class CommissionShareDetailModel {
    // 创建时间
    @SerializedName("CTime")
    var cTime: String? = null

    // 项目名称
    @SerializedName("ItemName")
    var itemName: String? = null

    // 提成
    @SerializedName("Comm")
    var comm: Double? = null

    // 钟数
    @SerializedName("Count")
    var count: Double? = null

    // 走钟房号
    @SerializedName("RoomCode")
    var roomCode: String? = null

    // 手牌号
    @SerializedName("HandCardCode")
    var handCardCode: String? = null

    // 结算号
    @SerializedName("SettleNo")
    var settleNo: String? = null

    // 金额
    @SerializedName("Turnover")
    var turnover: Double? = null

}
