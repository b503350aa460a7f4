/*
 * Gson-mapped record of one notice entry, with no behaviour: each property is filled from the JSON
 * key in its @SerializedName, matched exactly, including case. Every property has an initializer,
 * so a key missing from the JSON leaves the field at null, 0 or false.
 */
package com.torvivo.www.ui.model

import com.google.gson.annotations.SerializedName

class AdditionalNoticeInfo {

    @SerializedName("CId")
    var cId: String? = null
    @SerializedName("CName")
    var cName: String? = null
    @SerializedName("CState")
    var cState: Int = 0
    @SerializedName("CTime")
    var cTime: String? = null
    @SerializedName("ConsumeId")
    var consumeId: String? = null
    @SerializedName("Count")
    var count: Int = 0
    @SerializedName("Id")
    var id: String? = null
    /**
     * Bound only to the key IsIsCancel, so JSON that spells it IsCancel leaves this false.
     */
    @SerializedName("IsIsCancel")
    var isIsCancel: Boolean = false
    @SerializedName("IsIsPrint")
    var isIsPrint: Boolean = false
    @SerializedName("ItemCategory")
    var itemCategory: Int = 0
    @SerializedName("ItemCode")
    var itemCode: String? = null
    @SerializedName("ItemId")
    var itemId: String? = null
    @SerializedName("ItemName")
    var itemName: String? = null
    @SerializedName("NoticeState")
    var noticeState: Int = 0
    /**
     * Typed as Any, so Gson picks the runtime type from the JSON token: a string stays a String, a
     * number becomes a Double and an object becomes a map.
     */
    @SerializedName("NoticeTime")
    var noticeTime: Any? = null
    @SerializedName("OrgId")
    var orgId: String? = null
    @SerializedName("PersonCode")
    var personCode: String? = null
    @SerializedName("PersonId")
    var personId: String? = null
    @SerializedName("PersonName")
    var personName: String? = null
    @SerializedName("RoomCode")
    var roomCode: String? = null
    @SerializedName("RoomId")
    var roomId: String? = null
    @SerializedName("SalesId")
    var salesId: String? = null
    @SerializedName("SalesName")
    var salesName: String? = null
    @SerializedName("WaitDuration")
    var waitDuration: String? = null
    @SerializedName("WaitTime")
    var waitTime: String? = null
}
