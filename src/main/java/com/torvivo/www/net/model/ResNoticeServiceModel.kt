/*
 * Describes a JSON reply whose RetData is an array of groups, each pairing a GroupKey object with
 * two arrays: NoticeDetailList of full rows and NoticeList of shorter item rows. GroupKey, Notice
 * and NoticeDetail are declared beside RetData, not inside it, so outside code names them as
 * ResNoticeServiceModel.NoticeDetail and so on. Gson fills all of them by reflection and leaves
 * any missing key null.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResNoticeServiceModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: List<RetData>? = null

    class RetData {
        @SerializedName("GroupKey")
        var groupKey: GroupKey? = null

        @SerializedName("NoticeDetailList")
        var noticeDetailList: List<NoticeDetail>? = null

        @SerializedName("NoticeList")
        var noticeList: List<Notice>? = null
    }

    class GroupKey {
        /**
         * ConsumeIdList holds plain strings, and nothing here links them to the ConsumeId of the
         * rows in the same group.
         */
        @SerializedName("ConsumeIdList")
        var consumeIdList: List<String>? = null

        @SerializedName("RoomCode")
        var roomCode: String? = null

        @SerializedName("CTime")
        var cTime: String? = null
    }

    /**
     * Notice repeats only the Count, ItemCode, ItemId and ItemName fields that NoticeDetail also
     * carries, with Count kept as Double so fractional quantities survive.
     */
    class Notice {
        @SerializedName("Count")
        var count: Double? = null

        @SerializedName("ItemCode")
        var itemCode: String? = null

        @SerializedName("ItemId")
        var itemId: String? = null

        @SerializedName("ItemName")
        var itemName: String? = null
    }

    /**
     * Compared with ResNoticeExtModel.RetData, this row adds SalesId, SalesName and CName and
     * drops WaitTime and the Person fields. Its setters are public, so parsed values can be
     * changed afterwards.
     */
    class NoticeDetail {
        @SerializedName("CTime")
        var cTime: String? = null

        @SerializedName("ClockType")
        var clockType: Int? = null

        @SerializedName("IsCancel")
        var isCancel: Boolean? = null

        @SerializedName("Duration")
        var duration: Int? = null

        @SerializedName("CId")
        var cId: String? = null

        @SerializedName("OrgId")
        var orgId: String? = null

        @SerializedName("ItemCode")
        var itemCode: String? = null

        @SerializedName("ConsumeState")
        var consumeState: Int? = null

        @SerializedName("ItemCategory")
        var itemCategory: Int? = null

        @SerializedName("IsPrint")
        var isPrint: Boolean? = null

        @SerializedName("RoomId")
        var roomId: String? = null

        @SerializedName("Sex")
        var sex: Int? = null

        @SerializedName("IsPrintFinished")
        var isPrintFinished: Int? = null

        @SerializedName("SalesId")
        var salesId: String? = null

        @SerializedName("ItemName")
        var itemName: String? = null

        @SerializedName("RoomCode")
        var roomCode: String? = null

        @SerializedName("CState")
        var cState: Int? = null

        @SerializedName("SalesName")
        var salesName: String? = null

        @SerializedName("NoticeState")
        var noticeState: Int? = null

        @SerializedName("ConsumeId")
        var consumeId: String? = null

        @SerializedName("Price")
        var price: Double? = null

        @SerializedName("Id")
        var id: String? = null

        @SerializedName("ItemId")
        var itemId: String? = null

        @SerializedName("WaitDuration")
        var waitDuration: Int? = null

        @SerializedName("Count")
        var count: Double? = null

        @SerializedName("CName")
        var cName: String? = null
    }
}
