/*
 * Describes the JSON shape of a hand-card list response so that Gson can fill it by reflection.
 * The outer model holds an optional error object and a list of RetData entries, and each entry
 * nests its own list of HandCardTech items. Every property is nullable and starts as null, so a
 * key missing from the payload leaves null rather than failing, and callers must null-check at
 * each level.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResHandListModel : ResBaseModel() {

    /**
     * Inside this class the name Exception refers to the nested type below, not kotlin.Exception,
     * so code here that means the standard type must qualify it.
     */
    @SerializedName("Exception")
    var exception: Exception? = null

    @SerializedName("RetData")
    var retData: List<RetData>? = null

    /**
     * Fields typed Any? receive whatever Gson builds from the JSON value: a map for an object, a
     * list for an array, a Double for any number, or a String or Boolean.
     */
    class Exception {
        @SerializedName("ClassName")
        var className: String? = null

        @SerializedName("Data")
        var data: Any? = null

        @SerializedName("ExceptionMethod")
        var exceptionMethod: Any? = null

        @SerializedName("HResult")
        var hResult: Int? = null

        @SerializedName("HelpURL")
        var helpURL: String? = null

        @SerializedName("InnerException")
        var innerException: Any? = null

        @SerializedName("Message")
        var message: Any? = null

        @SerializedName("RemoteStackIndex")
        var remoteStackIndex: Int? = null

        @SerializedName("RemoteStackTraceString")
        var remoteStackTraceString: Any? = null

        @SerializedName("Source")
        var source: String? = null

        @SerializedName("StackTraceString")
        var stackTraceString: Any? = null

        @SerializedName("WatsonBuckets")
        var watsonBuckets: Any? = null
    }


    class RetData {
        @SerializedName("AreaTypeId")
        var areaTypeId: String? = null

        @SerializedName("AreaTypeName")
        var areaTypeName: String? = null

        @SerializedName("Code")
        var code: String? = null

        @SerializedName("HandCardGroupNo")
        var handCardGroupNo: String? = null

        @SerializedName("HandCardState")
        var handCardState: Int? = null

        @SerializedName("HandCardTechList")
        var handCardTechList: List<HandCardTech>? = null

        @SerializedName("HandCardTypeId")
        var handCardTypeId: String? = null

        @SerializedName("HandCardTypeName")
        var handCardTypeName: String? = null

        @SerializedName("Id")
        var id: String? = null

        @SerializedName("IsLink")
        var isLink: Boolean? = null

        @SerializedName("LeaveMessage")
        var leaveMessage: String? = null

        /**
         * Read as one string. If the payload sends a JSON array under this key, Gson throws
         * instead of filling the field.
         */
        @SerializedName("LinkHandCardCodeList")
        var linkHandCardCodeList: String? = null

        /**
         * A value that Gson cannot read as a number fails parsing of the whole response, not just
         * this field.
         */
        @SerializedName("Money")
        var money: Double? = null

        @SerializedName("OpenHandCardTime")
        var openHandCardTime: String? = null

        @SerializedName("Ping")
        var ping: String? = null

        @SerializedName("RoomCode")
        var roomCode: String? = null

        @SerializedName("Sex")
        var sex
                : Int? = null
    }

    /**
     * Element type of RetData.handCardTechList. A JSON null element stays a null entry in that
     * list, so iteration must still null-check.
     */
    class HandCardTech {
        @SerializedName("ConsumeState")
        var consumeState: Int? = null

        @SerializedName("Duration")
        var duration: Int? = null

        @SerializedName("ItemName")
        var itemName: String? = null

        @SerializedName("Remark")
        var remark: String? = null

        @SerializedName("TechCode")
        var techCode: String? = null
    }
}
