/*
 * Maps an operation-log response from JSON via Gson. RetData holds a list of LogOpt records, each
 * with its own list of LogOptDetail entries, and an optional Exception object describes a failure.
 * All fields are nullable and stay null when a key is absent. Fields typed Any? take whatever JSON
 * shape arrives, while the Int and Double fields need values that Gson can read as numbers.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResAuthListModel: ResBaseModel() {
    /**
     * Inside ResAuthListModel the name Exception refers to the nested class below, not
     * kotlin.Exception. Code here that needs the standard type must write its full name.
     */
    @SerializedName("Exception")
    var exception: Exception? = null

    @SerializedName("RetData")
    var retData: RetData? = null


    class Exception {
        @SerializedName("ClassName")
        var className
                : String? = null

        /**
         * Because this is typed Any?, Gson fills it with a map for a JSON object, a list for an
         * array, a Double for a number or a String for a string; for example, 5 arrives as 5.0.
         */
        @SerializedName("Data")
        var data: Any? = null

        @SerializedName("ExceptionMethod")
        var exceptionMethod : Any? = null

        /**
         * This is an Int field, so a JSON value such as 1.5 or "abc" makes Gson fail the whole
         * parse instead of leaving the field null.
         */
        @SerializedName("HResult")
        var hResult
                : Int? = null

        @SerializedName("HelpURL")
        var helpURL: String? = null

        @SerializedName("InnerException")
        var innerException: Any? = null

        /**
         * Like Data, this is Any?, so a plain text message arrives as a String and must be cast
         * before use.
         */
        @SerializedName("Message")
        var message: Any? = null

        @SerializedName("RemoteStackIndex")
        var remoteStackIndex
                : Int? = null

        @SerializedName("RemoteStackTraceString")
        var remoteStackTraceString : Any? = null

        @SerializedName("Source")
        var source: String? = null

        @SerializedName("StackTraceString")
        var stackTraceString : Any? = null

        @SerializedName("WatsonBuckets")
        var watsonBuckets: Any? = null

    }
    class RetData {//返回数据
        @SerializedName("Log_Opt_List")
        var logOptList
                : List<LogOpt>? = null
    }

    class LogOpt {
        @SerializedName("AuditCode")
        var auditCode
                : String? = null

        @SerializedName("AuditId")
        var auditId
                : String? = null

        @SerializedName("AuditName")
        var auditName
                : String? = null

        @SerializedName("AuditRemark")
        var auditRemark
                : String? = null

        @SerializedName("AuditRoleId")
        var auditRoleId : String? = null

        @SerializedName("AuditRoleName")
        var auditRoleName
                : String? = null

        @SerializedName("AuditTime")
        var auditTime
                : String? = null

        @SerializedName("AuthCode")
        var authCode
                : String? = null

        @SerializedName("BusiId")
        var busiId
                : String? = null

        @SerializedName("BusiType")
        var busiType
                : String? = null

        @SerializedName("DiscId")
        var discId
                : String? = null

        /**
         * This is a Double, so a whole number such as 100 is read as 100.0. A missing or null
         * value stays null, not 0.
         */
        @SerializedName("FavourableMoney")
        var favourableMoney
                : Double? = null

        /**
         * Gson's String handling also accepts a JSON number here; for example, 42 becomes "42", so
         * ids compare as text.
         */
        @SerializedName("Id")
        var id
                : String? = null

        /**
         * Holds the detail rows for this log entry. A missing key leaves it null, and an empty
         * JSON array gives an empty list.
         */
        @SerializedName("Log_Opt_Detail_List")
        var logOptDetailList: List<LogOptDetail>? = null

        @SerializedName("OptAction")
        var optAction
                : String? = null

        @SerializedName("OptCode")
        var optCode
                : String? = null

        @SerializedName("OptId")
        var optId
                : String? = null

        @SerializedName("OptName")
        var optName
                : String? = null

        @SerializedName("OptRemark")
        var optRemark : String? = null

        @SerializedName("OptTime")
        var optTime : String? = null

        @SerializedName("OptType")
        var optType
                : String? = null

        @SerializedName("OrgId")
        var orgId
                : String? = null

        @SerializedName("PersonCode")
        var personCode
                : String? = null

        @SerializedName("PersonId")
        var personId
                : String? = null

        @SerializedName("PersonName")
        var personName
                : String? = null

        @SerializedName("SingleDisCount")
        var singleDisCount : Double? = null

        @SerializedName("State")
        var state
                : Int? = null

        @SerializedName("SysId")
        var sysId
                : Int? = null

        @SerializedName("SysIp")
        var sysIp
                : String? = null

        @SerializedName("SysName")
        var sysName
                : String? = null

        @SerializedName("UserState")
        var userState : Int? = null

        @SerializedName("WholeDisCount")
        var wholeDisCount : Double? = null

    }

    /**
     * Maps only identifiers: its own Id plus LogOptId, BusiId and OrgId, all as nullable strings.
     */
    class LogOptDetail {
        @SerializedName("BusiId")
        var busiId
                : String? = null

        @SerializedName("Id")
        var id
                : String? = null

        @SerializedName("LogOptId")
        var logOptId
                : String? = null

        @SerializedName("OrgId")
        var orgId
                : String? = null

    }
}
