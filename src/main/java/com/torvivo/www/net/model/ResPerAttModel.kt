/*
 * Gson fills ResPerAttModel from a JSON response: an optional Exception block and a RetData block
 * holding one attendance record with its times and a list of Wi‑Fi entries. Each property is read
 * from the exact key in its @SerializedName, so renaming a Kotlin property is harmless but
 * changing an annotation string breaks the mapping.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResPerAttModel : ResBaseModel() {
    /**
     * Inside this class the name Exception resolves to the nested class below, not
     * kotlin.Exception, so this property holds deserialized JSON fields and cannot be thrown.
     */
    @SerializedName("Exception")
    var exception: Exception? = null

    @SerializedName("RetData")
    var retData: RetData? = null

    class Exception {
        @SerializedName("ClassName")
        var className: String? = null

        /**
         * Fields typed Any? get whatever the JSON holds: a String, a Double for any number, a
         * Boolean, a map, a list, or null.
         */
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
        @SerializedName("AttDate")
        var attDate: String? = null

        @SerializedName("AttId")
        var attId: String? = null

        @SerializedName("AttWeek")
        var attWeek: String? = null

        @SerializedName("ClassId")
        var classId: String? = null

        @SerializedName("ClassName")
        var className: String? = null

        @SerializedName("ClockinOffWork")
        var clockinOffWork: String? = null

        @SerializedName("ClockinOnWork")
        var clockinOnWork: String? = null

        /**
         * This property is non-null with a default, so when the key is absent it stays 0 and a
         * real 0 cannot be told apart from a missing value.
         */
        @SerializedName("DoAttCardMode")
        var doAttCardMode: Int = 0

        @SerializedName("DoAttCardModeName")
        var doAttCardModeName: String? = null

        @SerializedName("DoAttCardModeNameSub")
        var doAttCardModeNameSub: String? = null

        @SerializedName("Etime")
        var etime: String? = null

        @SerializedName("Msg")
        var msg: String? = null

        @SerializedName("OEtime")
        var oEtime: String? = null

        @SerializedName("OEtimeStr")
        var oEtimeStr: String? = null

        @SerializedName("OStime")
        var oStime: String? = null

        @SerializedName("OStimeStr")
        var oStimeStr: String? = null

        @SerializedName("Stime")
        var stime: String? = null

        /**
         * Gson matches this key exactly as written, including the lowercase leading w; a null list
         * means the key was absent or null.
         */
        @SerializedName("wIFIsetReponses")
        var wIFIsetReponses: List<WIFIsetReponse>? = null

        class WIFIsetReponse {
            @SerializedName("WifiName")
            var wifiName: String? = null

            @SerializedName("WifiSSID")
            var wifiSSID: String? = null
        }
    }
}
