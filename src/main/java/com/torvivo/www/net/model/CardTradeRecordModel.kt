/*
 * Describes one membership card transaction, with the change and the resulting balance for each of
 * balance, points, bonus and real money. optTypeName turns the numeric CardOptType into a Chinese
 * label for display.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/**
 * 会员卡交易记录
 */
class CardTradeRecordModel {
    @SerializedName("Num")
    var num: Int? = null
    @SerializedName("OrgName")
    var orgName: String? = null
    @SerializedName("TradeNo")
    var tradeNo: String? = null
    @SerializedName("CardOptType")
    var cardOptType : Int? = null
    @SerializedName("Total")
    var total: Double? = null
    @SerializedName("Amount")
    var amount: Double? = null
    @SerializedName("EndBalance")
    var endBalance: Double? = null
    @SerializedName("ChangeBalance")
    var changeBalance: Double? = null
    @SerializedName("EndIntegral")
    var endIntegral: Double? = null
    @SerializedName("ChangeIntegral")
    var changeIntegral: Double? = null
    @SerializedName("EndDonate")
    var endDonate: Double? = null
    @SerializedName("ChangeDonate")
    var changeDonate: Double? = null
    @SerializedName("EndReality")
    var endReality: Double? = null
    @SerializedName("ChangeReality")
    var changeReality: Double? = null
    @SerializedName("OptTime")
    var optTime: String? = null

    // 操作类型 【1:开卡；2：充值；3：转账；4：转出；5：转入；6：消费；7：平账；8：余额冲减 9、积分冲减】
    val optTypeName: String
        get() {
            // Each code from 1 to 9 maps to its own label. For example, cardOptType 6 yields "消费",
            // while null, 0 or 10 fall through to the empty string.
            return when (cardOptType) {
                1 -> {
                    "开卡"
                }
                2 -> {
                    "充值"
                }
                3 -> {
                    "转账"
                }
                4 -> {
                    "转出"
                }
                5 -> {
                    "转入"
                }
                6 -> {
                    "消费"
                }
                7 -> {
                    "平账"
                }
                8 -> {
                    "余额冲减"
                }
                9 -> {
                    "积分冲减"
                }
                else -> {
                    ""
                }
            }
        }
}
