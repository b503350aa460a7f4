/*
 * Holds a delay request's fields for Gson, which maps each PascalCase JSON key onto the matching
 * property. Every property is nullable and starts null, so a caller sets only the fields it needs.
 */
package com.torvivo.www.ui.model

import com.google.gson.annotations.SerializedName

class DelayUp {
    /**
     * 钟种类型
     */
    @SerializedName("ClockType")
    var clockType : Int? = null
    /**
     * 客单号
     */
    @SerializedName("ConsumeId")
    var consumeId : String? = null
    /**
     * 自定义点钟单延时分钟数
     */
    @SerializedName("Duration")
    var duration : Int? = null

    /**
     * 项目
     */
    @SerializedName("ItemId")
    var itemId : String? = null

    @SerializedName("ItemName")
    var itemName : String? = null

    /**
     * Null leaves the list unset, while an empty list serializes as [].
     */
    @SerializedName("PersonItemList")
    var personItemList : List<String>? = null

    @SerializedName("PostName")
    var postName : String? = null
    /**
     * 房台码单限单个
     */
    @SerializedName("RoomCode")
    var roomCode : String? = null
    /**
     * 销售编号
     */
    @SerializedName("SalesCode")
    var salesCode : String? = null
    /**
     * 销售姓名
     */
    @SerializedName("SalesName")
    var salesName : String? = null

    @SerializedName("SettleId")
    var settleId : String? = null
    /**
     * 性别
     */
    @SerializedName("Sex")
    var sex : Int? = null

    @SerializedName("TechCode")
    var techCode : String? = null
    /**
     * 技师头牌ID
     */
    @SerializedName("TechId")
    var techId : String? = null

    /**
     * Declared Int? rather than Int, so an unset wait time stays null instead of defaulting to 0.
     */
    @SerializedName("WaitTime")
    var waitTime : Int? = null

}
