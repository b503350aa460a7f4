/*
 * Maps a Gson-parsed response holding a list of RetDataPerson records and an optional server
 * exception block, on top of the shared ResBaseModel fields.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResPersonListModel : ResBaseModel(){

    /**
     * Exception here resolves to the nested class below, not kotlin.Exception, because nested
     * names win over default imports; it is not a Throwable.
     */
    @SerializedName("Exception")
    var exception: Exception? = null

    /**
     * Stays null when RetData is absent, since the initializer runs and Gson does not fill in an
     * empty list.
     */
    @SerializedName("RetData")
    var retData: MutableList<RetDataPerson>? = null

    class Exception {
        @SerializedName("ClassName")
        var className: String? = null

        /**
         * Fields typed Any? take whatever JSON shape arrives: Gson gives a String, Double,
         * Boolean, map or list.
         */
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
