/*
 * Gson fills ResPersonClockListModel from a JSON response: a RetData block with person fields and
 * two lists, ClockList and SettleClockList, whose entries share the Clock type. Each property
 * takes the JSON key named in its @SerializedName, and keys that are absent leave nullable
 * properties null. Times arrive as strings and stay unparsed, so callers must parse them.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResPersonClockListModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: RetData? = null

    class RetData {
        @SerializedName("ClassId")
        var classId: String? = null

        /**
         * This list and settleClockList both deserialize into the same Clock class, so a field
         * added to Clock shows up in entries of both lists.
         */
        @SerializedName("ClockList")
        var clockList: List<Clock>? = null

        @SerializedName("Code")
        var code: String? = null

        /**
         * Gson reads this as an integer, so a JSON value with a fractional part such as 1.5 makes
         * deserialization of the whole response fail.
         */
        @SerializedName("EstimateDuration")
        var estimateDuration: Int? = null

        @SerializedName("EstimateTime")
        var estimateTime: String? = null

        @SerializedName("Id")
        var id: String? = null

        @SerializedName("Name")
        var name: String? = null

        @SerializedName("OrgId")
        var orgId: String? = null

        @SerializedName("PersonState")
        var personState: Int? = null

        @SerializedName("Phone")
        var phone: String? = null

        @SerializedName("PostType")
        var postType: Int? = null

        @SerializedName("PostTypeName")
        var postTypeName: String? = null

        @SerializedName("Remark")
        var remark: String? = null

        @SerializedName("STime")
        var sTime: String? = null

        @SerializedName("SettleClockList")
        var settleClockList: List<Clock>? = null

        @SerializedName("Sex")
        var sex: Int? = null

        class Clock {
            @SerializedName("AdvanceFall")
            var advanceFall: Int? = null

            @SerializedName("AllowDownClockTime")
            var allowDownClockTime: String? = null

            @SerializedName("ClockType")
            var clockType: Int? = null

            @SerializedName("Code")
            var code: String? = null

            @SerializedName("ConsumeId")
            var consumeId: String? = null

            @SerializedName("Count")
            var count: Int? = null

            @SerializedName("Duration")
            var duration: Int? = null

            @SerializedName("ETime")
            var eTime: String? = null

            /**
             * Boolean? keeps three states: true, false, and null when the key is absent, so a
             * check such as isAppointment == true treats a missing value the same as false.
             */
            @SerializedName("IsAppointment")
            var isAppointment: Boolean? = null

            @SerializedName("IsNotice")
            var isNotice: Boolean? = null

            @SerializedName("IsSettle")
            var isSettle: Boolean? = null

            @SerializedName("ItemCategory")
            var itemCategory: Int? = null

            @SerializedName("ItemCode")
            var itemCode: String? = null

            @SerializedName("ItemId")
            var itemId: String? = null

            @SerializedName("ItemName")
            var itemName: String? = null

            @SerializedName("NoticeState")
            var noticeState: Int? = null

            @SerializedName("PersonCode")
            var personCode: String? = null

            /**
             * Unlike the other numeric fields, price is non-null and defaults to 0.0, so a missing
             * price reads as 0.0 rather than null.
             */
            @SerializedName("Price")
            var price: Double = 0.0

            @SerializedName("RemainTime")
            var remainTime: Int? = null

            @SerializedName("RoomCode")
            var roomCode: String? = null

            @SerializedName("RoomId")
            var roomId: String? = null

            /**
             * The start, end, show and wait times are plain strings, and no format is checked
             * while deserializing.
             */
            @SerializedName("STime")
            var sTime: String? = null

            @SerializedName("SalesCode")
            var salesCode: String? = null

            @SerializedName("SalesName")
            var salesName: String? = null

            @SerializedName("SettleId")
            var settleId: String? = null

            @SerializedName("ShowTime")
            var showTime: String? = null

            @SerializedName("State")
            var state: Int? = null

            @SerializedName("WaitTime")
            var waitTime: String? = null
        }
    }
}
