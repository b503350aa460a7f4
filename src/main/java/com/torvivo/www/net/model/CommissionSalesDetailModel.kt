/*
 * Plain Gson holder for one sales record and, unlike the day and detail models, not Parcelable.
 * Every property is nullable and stays null when its key is missing, and its amount key is
 * Commission rather than Comm.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class CommissionSalesDetailModel {
    @SerializedName("CTime")
    var cTime: String? = null

    @SerializedName("ItemCategory")
    var itemCategory: Int? = null

    @SerializedName("RoomCode")
    var roomCode: String? = null

    @SerializedName("ClockType")
    var clockType: Int? = null

    @SerializedName("ItemName")
    var itemName: String? = null

    @SerializedName("HandCardCode")
    var handCardCode: String? = null

    @SerializedName("Income")
    var income: Double? = null

    @SerializedName("Turnover")
    var turnover: Double? = null

    @SerializedName("Commission")
    var commission: Double? = null

}
