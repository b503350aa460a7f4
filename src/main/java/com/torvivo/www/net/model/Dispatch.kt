/*
 * Holds the fields of one dispatch request, mapped by Gson to the PascalCase JSON keys named in
 * each @SerializedName. Every property is nullable and starts as null, so a field stays unset
 * until a caller assigns it.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class Dispatch {
    @SerializedName("HandCardCode")
    var handCardCode: String? = null
    @SerializedName("IsAddWork")
    var isAddWork: Boolean? = null
    @SerializedName("TechId")
    var techId: String? = null
    @SerializedName("DelayDispatchTime")
    var delayDispatchTime: Double? = null
    @SerializedName("ItemId")
    var itemId: String? = null
    /**
     * This is a Float here, unlike the Int itemNum in ItemModel, so a fractional quantity can be
     * carried.
     */
    @SerializedName("ItemNum")
    var itemNum: Float? = null
    @SerializedName("IsForce")
    var isForce: Boolean? = null
    @SerializedName("TechCode")
    var techCode: String? = null
    @SerializedName("IsAppointment")
    var isAppointment: Boolean? = null
    @SerializedName("ClockType")
    var clockType: Int? = null
    @SerializedName("Sex")
    var sex: Int? = null
    @SerializedName("ItemCode")
    var itemCode: String? = null
    @SerializedName("SalesCode")
    var salesCode: String? = null
    @SerializedName("SalesName")
    var salesName: String? = null
}
