/*
 * Mutable Gson model of five nullable fields on capitalised JSON keys; SysId is the only number,
 * and a missing key leaves null.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class SktOrderCancelModel {
    @SerializedName("SysId")
    var sysId:Int?=null
    @SerializedName("ItemName")
    var itemName:String?=null
    @SerializedName("HandCardCode")
    var handCardCode:String?=null
    @SerializedName("PersonId")
    var personId:String?=null
    @SerializedName("RoomCode")
    var roomCode:String?=null
}
