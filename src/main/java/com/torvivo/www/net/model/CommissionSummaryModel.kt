/*
 * Holds period totals that mirror the breakdowns of CommissionDayModel and add point, total and
 * the sellingCards grouping by card kind. Only Gson fills it, and it is not Parcelable itself,
 * though its nested CommissionDetailModel values are.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class CommissionSummaryModel {
    // 点钟
    @SerializedName("Point")
    var point: CommissionDetailModel? = null

    // 其他
    @SerializedName("Other")
    var other: CommissionDetailModel? = null

    // 加钟
    @SerializedName("UpClock")
    var upClock: CommissionDetailModel? = null

    // 售卡
    @SerializedName("SellingCard")
    var sellingCard: CommissionDetailModel? = null

    // 销售
    @SerializedName("Sales")
    var sales: CommissionDetailModel? = null

    // 储值卡、计次卡等分类
    @SerializedName("SellingCards")
    var sellingCards: CommissionSellingCardsModel? = null

    // 总计
    @SerializedName("Total")
    var total: CommissionDetailModel? = null

    // 每日小结
    @SerializedName("Comm")
    var comm: Double? = null
}
