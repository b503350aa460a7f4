/*
 * Parsed reply of a card ranking query: RetData holds CardSortAnalysis rows, one per card with
 * member, balance and overdue data, plus recharge and consume totals. Unlike the sibling rank
 * models, amounts are Double while counts are Int.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResRankVipModel : ResBaseModel() {

    @SerializedName("Exception")
    var exception: Any? = Any()

    @SerializedName("RetData")
    var retData: RetData? = RetData()

    class RetData {
        @SerializedName("Card_Sort_Analysis_List")
        var cardSortAnalysisList: List<CardSortAnalysis>? = emptyList()

        @SerializedName("Total_Consume_Amount")
        var totalConsumeAmount: Double? = 0.0

        // Int, so Gson rejects a fractional JSON number here instead of rounding it.
        @SerializedName("Total_Consume_Num")
        var totalConsumeNum: Int? = 0

        @SerializedName("Total_Recharge_Amount")
        var totalRechargeAmount: Double? = 0.0

        @SerializedName("Total_Recharge_Num")
        var totalRechargeNum: Int? = 0
    }

    class CardSortAnalysis {
        @SerializedName("Balance")
        var balance: Double? = 0.0

        @SerializedName("CardId")
        var cardId: String? = ""

        @SerializedName("CardNo")
        var cardNo: String? = ""

        @SerializedName("CardTypeName")
        var cardTypeName: String? = ""

        @SerializedName("Consume_Amount")
        var consumeAmount: Double? = 0.0

        @SerializedName("Consume_Num")
        var consumeNum: Int? = 0

        /**
         * Kept apart from the numeric Overdue field below, and neither is derived from the other.
         * Keys missing from the JSON leave false and 0.0.
         */
        @SerializedName("IsOverdue")
        var isOverdue: Boolean? = false

        @SerializedName("MemberName")
        var memberName: String? = ""

        @SerializedName("MemberPhone")
        var memberPhone: String? = ""

        @SerializedName("Overdue")
        var overdue: Double? = 0.0

        @SerializedName("Recharge_Amount")
        var rechargeAmount: Double? = 0.0

        @SerializedName("Recharge_Num")
        var rechargeNum: Int? = 0
    }
}
