/*
 * Maps a Gson-parsed response whose RetData is a single RetDataPerson record, alongside an
 * optional server exception block and the shared ResBaseModel fields.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResPersonModel : ResBaseModel(){

    @SerializedName("Exception")
    var exception: Exception? = null

    /**
     * Holds one object, not a list, so a RetData array in the JSON would make the Gson parse fail.
     */
    @SerializedName("RetData")
    var retData: RetDataPerson? = null

    /**
     * Nested class shadowing kotlin.Exception within this model; it is plain data and cannot be
     * thrown.
     */
    class Exception {
        @SerializedName("ClassName")
        var className: String? = null

        @SerializedName("Data")
        var `data`: Any? = null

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
}
