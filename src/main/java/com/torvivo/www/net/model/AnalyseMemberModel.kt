package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/**
 * 汇总
 */
class AnalyseMemberModel {
    //卡类型名
    @SerializedName("CardTypeName")
    var cardTypeName: String? = ""
    //总人数
    @SerializedName("TotalNumber")
    var totalNumber: Double? = null
    //会员卡号
    @SerializedName("CardNo")
    var cardNo: String? = null
    //会员名称
    @SerializedName("MemberName")
    var memberName: String? = null
    //会员充值
    @SerializedName("TotalRechage")
    var totalRecharge: Double? = null
    //会员支付
    @SerializedName("TotalPay")
    var totalPay: Double? = null
}
