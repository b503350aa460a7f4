/*
 * Holds one clock commission row with the item, its count and turnover, the basic, add-clock and
 * overtime commission parts, and the income, parsed by Gson from the annotated keys. No total is
 * computed here, so every amount is shown as the server sent it.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/**
 * 打卡佣金明细
 */
class CommissionClockDetailModel {
    @SerializedName("HandCardCode")
    var handCardCode : String? = null
    /**
     * ClockType and AddClockType stay raw numeric codes, and no label mapping is done in this
     * class.
     */
    @SerializedName("ClockType")
    var clockType : Int? = null
    @SerializedName("AddClockType")
    var addClockType : Int? = null
    @SerializedName("RoomCode")
    var roomCode : String? = null
    @SerializedName("ItemCategory")
    var itemCategory : Int? = null
    @SerializedName("SettleNo")
    var settleNo : String? = null
    @SerializedName("ItemName")
    var itemName: String? = null
    /**
     * Parsed as a Double, so a fractional item count from the server is kept.
     */
    @SerializedName("Count")
    var count : Double? = null
    @SerializedName("Turnover")
    var turnover : Double? = null
    @SerializedName("BasicComm")
    var basicComm : Double? = null
    @SerializedName("Comm")
    var comm : Double? = null
    @SerializedName("AddClockTypeComm")
    var addClockTypeComm : Double? = null
    @SerializedName("Income")
    var income : Double? = null
    @SerializedName("OverComm")
    var overComm : Double? = null
    @SerializedName("SettleTime")
    var settleTime : String? = null
    @SerializedName("CTime")
    var cTime : String? = null
    @SerializedName("AddClockDesc")
    var addClockDesc : String? = null
}
