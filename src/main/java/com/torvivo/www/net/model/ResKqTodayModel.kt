/*
 * Holds the Gson-mapped form of a response with an optional error object and a single RetData
 * object. That object combines counts with a list of per-person AttPersonInfo records. All
 * properties are nullable with null defaults, so absent keys leave nulls for callers to handle.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResKqTodayModel : ResBaseModel() {

    /**
     * Resolves to the nested Exception class declared below, which shadows kotlin.Exception within
     * this class body.
     */
    @SerializedName("Exception")
    var exception: Exception? = null

    /**
     * Declared as a single object, so if the payload sends an array under RetData, Gson throws
     * rather than producing a list.
     */
    @SerializedName("RetData")
    var retData: RetData? = null

    /**
     * Same field layout as ResHandListModel.Exception but a distinct type, so a value of one
     * cannot be assigned to the other.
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
        @SerializedName("AttNum")
        var attNum: Int? = null

        @SerializedName("attPersonInfos")
        var attPersonInfos: List<AttPersonInfo>? = null

        @SerializedName("LateNum")
        var lateNum: Int? = null

        @SerializedName("LeaveNum")
        var leaveNum: Int? = null

        @SerializedName("MissNum")
        var missNum: Int? = null

        @SerializedName("VacNum")
        var vacNum: Int? = null
    }

    class AttPersonInfo {
        /**
         * Int fields accept only whole JSON numbers, and a fractional value such as 1.5 makes Gson
         * throw for the whole response.
         */
        @SerializedName("AttState")
        var attState: Int? = null

        @SerializedName("Etime")
        var etime: String? = null

        @SerializedName("OEtime")
        var oEtime: String? = null

        @SerializedName("OStime")
        var oStime: String? = null

        @SerializedName("PersonCode")
        var personCode: String? = null

        @SerializedName("PersonId")
        var personId: String? = null

        @SerializedName("PersonName")
        var personName: String? = null

        @SerializedName("PostType")
        var postType: Int? = null

        /**
         * Time fields stay raw strings. No parsing or format check happens during deserialization,
         * so callers must parse and validate them.
         */
        @SerializedName("SEtime")
        var sEtime: String? = null

        @SerializedName("Stime")
        var stime: String? = null

        @SerializedName("Stype")
        var stype: Int? = null

        @SerializedName("YEtime")
        var yEtime: String? = null

        @SerializedName("YStime")
        var yStime: String? = null
    }
}
