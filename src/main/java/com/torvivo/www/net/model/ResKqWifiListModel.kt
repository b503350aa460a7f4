/*
 * Describes the JSON reply of a call that lists Wi-Fi entries, which Gson fills by reflection. The
 * top level adds a RetData array and an Exception object to what ResBaseModel declares, and each
 * array element becomes one RetData. Every field is nullable and starts as null, so a key missing
 * from the reply stays null instead of making parsing fail.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResKqWifiListModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: List<RetData>? = null

    @SerializedName("Exception")
    var exception: Exception? = null

    class RetData {
        @SerializedName("WifiName")
        var wifiName: String? = null

        @SerializedName("WifiSSID")
        var wifiSSID: String? = null

        @SerializedName("OrgId")
        var orgId: String? = null

        @SerializedName("Operator")
        var `operator`: String? = null

        @SerializedName("Id")
        var id: String? = null

        @SerializedName("OptTime")
        var optTime: String? = null
    }

    /**
     * Inside this class the name Exception means this nested type, not kotlin.Exception. Its Any?
     * members take whatever JSON shape arrives: Gson turns objects into maps, arrays into lists
     * and numbers into Double.
     */
    class Exception {
        @SerializedName("ClassName")
        var className: String? = null

        @SerializedName("Message")
        var message: Any? = null

        @SerializedName("Data")
        var data: Any? = null

        @SerializedName("InnerException")
        var innerException: Any? = null

        @SerializedName("HelpURL")
        var helpURL: String? = null

        @SerializedName("StackTraceString")
        var stackTraceString: Any? = null

        @SerializedName("RemoteStackTraceString")
        var remoteStackTraceString: Any? = null

        @SerializedName("RemoteStackIndex")
        var remoteStackIndex: Int? = null

        @SerializedName("ExceptionMethod")
        var exceptionMethod: Any? = null

        @SerializedName("HResult")
        var hResult: Int? = null

        @SerializedName("Source")
        var source: String? = null

        @SerializedName("WatsonBuckets")
        var watsonBuckets: Any? = null
    }
}
