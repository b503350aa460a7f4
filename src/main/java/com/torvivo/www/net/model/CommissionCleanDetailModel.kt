/*
 * Holds one cleaning commission row with the room, its bed count and the commission earned. Gson
 * fills it from the annotated keys.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/**
 * 保洁佣金明细
 */
class CommissionCleanDetailModel {
    @SerializedName("RoomCode")
    var roomCode : String? = null
    @SerializedName("RoomTypeName")
    var roomTypeName : String? = null
    /**
     * Parsed as a Double, so a fractional count from the server is kept.
     */
    @SerializedName("BedCount")
    var bedCount : Double? = null
    @SerializedName("Comm")
    var comm : Double? = null
    @SerializedName("ETime")
    var eTime : String? = null
}
