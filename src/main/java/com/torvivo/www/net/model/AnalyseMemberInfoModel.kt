package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/**
 * 会员明细
 */
class AnalyseMemberInfoModel {
    //主键ID
    @SerializedName("Id")
    var id: String? = null
    //卡类型名称
    @SerializedName("CardTypeName")
    var cardTypeName: String? = null
    //卡号
    @SerializedName("CardNo")
    var cardNo: String? = null
    //密码
    @SerializedName("CardPing")
    var cardPing: String? = null
    //状态(1,开卡 2,停用)
    @SerializedName("CardState")
    var cardState: Int? = null
    //卡类型
    @SerializedName("CardTypeId")
    var cardTypeId: String? = null
    //姓名
    @SerializedName("Name")
    var name: String? = null
    //手机号码
    @SerializedName("Phone")
    var phone: String? = null
    //开卡时间
    @SerializedName("OpenTime")
    var openTime: String? = null
    //有效期_多个区域用“|”隔开
    @SerializedName("ExpireTime")
    var expireTime: String? = null
    //备注
    @SerializedName("Remark")
    var remark: String? = null
    //积分
    @SerializedName("Integral")
    var integral: Double? = null
    //开卡门店ID
    @SerializedName("OpenId")
    var openId: String? = null
    //开卡人ID
    @SerializedName("OpenCode")
    var openCode: String? = null
    //开卡门店名称
    @SerializedName("OpenName")
    var openName: String? = null
    //沉默天数
    @SerializedName("SilentDays")
    var silentDays: Double? = null
    //消费总额
    @SerializedName("Consume")
    var consume: Double? = null
    //最后消费时间
    @SerializedName("LastUseTime")
    var lastUseTime: String? = null
    //总余额
    @SerializedName("Balance")
    var balance: Double? = null
    //实点余额
    @SerializedName("RealityBalance")
    var realityBalance: Double? = null
    //赠余额
    @SerializedName("DonateBalance")
    var donateBalance: Double? = null
    //过期余额
    @SerializedName("Overdue")
    var overdue: Double? = null
}
