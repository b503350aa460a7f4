/*
 * Describes a JSON reply whose RetData is an array of flat records, each row holding person, item,
 * room, price and timing fields together. Gson fills the records by writing fields through
 * reflection, so the private setters do not block parsing. They only stop code outside each class
 * from changing a parsed value, which leaves the row read-only after the reply is decoded.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResNoticeExtModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: List<RetData>? = null
        private set

    /**
     * Times such as CTime and WaitTime stay as raw strings, and no date parsing happens here.
     */
    class RetData {
        @SerializedName("WaitTime")
        var waitTime: String? = null
            private set

        @SerializedName("PersonName")
        var personName: String? = null
            private set

        @SerializedName("CTime")
        var cTime: String? = null
            private set

        @SerializedName("ClockType")
        var clockType: Int? = null
            private set

        @SerializedName("PersonCode")
        var personCode: String? = null
            private set

        @SerializedName("Id")
        var id: String? = null
            private set

        /**
         * IsCancel and IsPrint expect JSON true or false, while IsPrintFinished below is an Int. A
         * boolean sent for IsPrintFinished, or a fraction such as 1.5 sent to any Int field, makes
         * Gson throw instead of leaving the field null.
         */
        @SerializedName("IsCancel")
        var isCancel: Boolean? = null
            private set

        @SerializedName("Duration")
        var duration: Int? = null
            private set

        @SerializedName("CId")
        var cId: String? = null
            private set

        @SerializedName("OrgId")
        var orgId: String? = null
            private set

        @SerializedName("ItemCode")
        var itemCode: String? = null
            private set

        @SerializedName("ConsumeState")
        var consumeState: Int? = null
            private set

        @SerializedName("ItemCategory")
        var itemCategory: Int? = null
            private set

        @SerializedName("PersonId")
        var personId: String? = null
            private set

        @SerializedName("IsPrint")
        var isPrint: Boolean? = null
            private set

        @SerializedName("RoomId")
        var roomId: String? = null
            private set

        @SerializedName("Sex")
        var sex: Int? = null
            private set

        @SerializedName("IsPrintFinished")
        var isPrintFinished: Int? = null
            private set

        @SerializedName("ItemName")
        var itemName: String? = null
            private set

        @SerializedName("RoomCode")
        var roomCode: String? = null
            private set

        @SerializedName("CState")
        var cState: Int? = null
            private set

        @SerializedName("NoticeState")
        var noticeState: Int? = null
            private set

        @SerializedName("ConsumeId")
        var consumeId: String? = null
            private set

        /**
         * Price and Count are Double, so fractional amounts such as 1.5 parse, where the Int
         * fields would reject them.
         */
        @SerializedName("Price")
        var price: Double? = null
            private set

        @SerializedName("ItemId")
        var itemId: String? = null
            private set

        @SerializedName("WaitDuration")
        var waitDuration: Int? = null
            private set

        @SerializedName("Count")
        var count: Double? = null
            private set
    }
}
