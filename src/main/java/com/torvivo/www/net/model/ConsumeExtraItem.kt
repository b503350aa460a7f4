/*
 * Gson holder for the extra details of a consumption entry, such as techCode, timing, sales, item,
 * quantity and price. It has no logic and is not Parcelable, and all its properties start null.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class ConsumeExtraItem{
    // 技师号
    @SerializedName("TechCode")
    var techCode: String? = null

    @SerializedName("WaitTime")
    var waitTime: String? = null

    @SerializedName("ConsumeState")
    var consumeState: Int? = null
    // 排钟时长
    @SerializedName("Duration")
    var duration: Int? = null
    // 排钟时间延迟
    @SerializedName("DelayDispatchTime")
    var delayDispatchTime: Double? = null
    // 开牌性质
    @SerializedName("ClockType")
    var clockType: Int? = null
    // 销售
    @SerializedName("SalesCode")
    var salesCode: String? = null

    @SerializedName("SalesName")
    var salesName: String? = null

    /**
     * This is Boolean? rather than Boolean, so an absent IsForce key leaves null, and callers must
     * treat null apart from false.
     */
    @SerializedName("IsForce")
    var isForce: Boolean? = null

    @SerializedName("ItemCode")
    var itemCode: String? = null
    //数量
    @SerializedName("Num")
    var num: Double? = null

    @SerializedName("Price")
    var price: Double? = null
    // 房性别
    @SerializedName("Sex")
    var sex: Int? = null

    @SerializedName("Remark")
    var remark: String? = null
}
