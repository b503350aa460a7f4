package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/**
 * 会员子卡
 */
class AnalyseMemberDetailModel {
    //卡号
    @SerializedName("CardNo")
    var cardNo: String? = null
    //二级名称
    @SerializedName("Name")
    var name: String? = null
    //二级头像
    @SerializedName("Avatar")
    var avatar: String? = null
    //操作时间
    @SerializedName("OptTime")
    var optTime: String? = null
    //卡余额
    @SerializedName("Total")
    var total: Double? = null
    //实余额
    @SerializedName("Reality")
    var reality: Double? = null
    //赠余额
    @SerializedName("Donate")
    var donate: Double? = null
    //业务类型
    @SerializedName("OptType")
    var optType: Int? = null
    //具体业务
    @SerializedName("OptTypeText")
    var optTypeText: String? = null
}
