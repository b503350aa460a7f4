/*
 * Describes a Gson-parsed response whose RetData groups messages into four lists, plus a server
 * exception block and the ResBaseModel fields. The lists and nested objects start non-null, so a
 * response missing those keys still yields empty lists. Callers pick one list with
 * RetData.msgListByType by passing a numeric type. Each MsgModel may carry its own LogOptDetail
 * records.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResPersonMsgListModel : ResBaseModel(){

    @SerializedName("Exception")
    var exception: Exception = Exception()

    @SerializedName("RetData")
    var retData: RetData = RetData()

    class RetData {

        // Keyed by the underscored JSON names; a missing key keeps the empty default, and the list
        // is exposed as a read-only List.
        @SerializedName("Sys_List")
        var sysList: List<MsgModel> = emptyList()

        @SerializedName("Urge_List")
        var urgeList: List<MsgModel> = emptyList()

        @SerializedName("Clock_List")
        var clockList: List<MsgModel> = emptyList()

        @SerializedName("Appointment_List")
        var appointmentList: List<MsgModel> = emptyList()

        // Maps a numeric type to one list: 1 gives clockList, 2 urgeList, 3 appointmentList, 4
        // sysList. Null or any other value, such as 0 or 5, returns an empty list instead of
        // failing. The list returned is the field itself, so it shows whatever Gson parsed.
        fun msgListByType(chatMsgType: Int?): List<MsgModel> {

            return when (chatMsgType) {
                1 -> clockList
                2 -> urgeList
                3 -> appointmentList
                4 -> sysList
                else -> emptyList()
            }


        }

    }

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

    /**
     * One message row; every field is nullable, so any key absent from the JSON stays null.
     */
    class MsgModel {

        @SerializedName("BusiId")
        var busiId: String? = null

        @SerializedName("DiscId")
        var discId: String? = null

        @SerializedName("OrgId")
        var orgId: String? = null

        /**
         * SysId, State and UserState are parsed as integers, so a non-numeric JSON value in any of
         * them makes Gson fail the whole parse.
         */
        @SerializedName("SysId")
        var sysId: Int? = null

        @SerializedName("State")
        var state: Int? = null

        @SerializedName("OptId")
        var optId: String? = null

        @SerializedName("OptCode")
        var optCode: String? = null

        @SerializedName("OptName")
        var optName: String? = null

        @SerializedName("OptType")
        var optType: String? = null

        @SerializedName("OptTime")
        var optTime: String? = null

        @SerializedName("UserState")
        var userState: Int? = null

        @SerializedName("OptRemark")
        var optRemark: String? = null

        @SerializedName("OptAction")
        var optAction: String? = null

        @SerializedName("AuthCode")
        var authCode: String? = null

        @SerializedName("PersonId")
        var personId: String? = null

        @SerializedName("PersonCode")
        var personCode: String? = null

        @SerializedName("PersonName")
        var personName: String? = null

        @SerializedName("AuditId")
        var auditId: String? = null

        @SerializedName("AuditCode")
        var auditCode: String? = null

        @SerializedName("AuditName")
        var auditName: String? = null

        @SerializedName("AuditRoleId")
        var auditRoleId: String? = null

        @SerializedName("AuditRoleName")
        var auditRoleName: String? = null

        @SerializedName("AuditTime")
        var auditTime: String? = null

        @SerializedName("AuditRemark")
        var auditRemark: String? = null

        /**
         * The two discount fields and FavourableMoney are parsed as Double, so a JSON number
         * arrives here as a floating-point value.
         */
        @SerializedName("WholeDisCount")
        var wholeDisCount: Double? = null

        @SerializedName("SingleDisCount")
        var singleDisCount: Double? = null

        @SerializedName("FavourableMoney")
        var favourableMoney: Double? = null

        @SerializedName("SysName")
        var sysName: String? = null

        @SerializedName("SysIp")
        var sysIp: String? = null

        @SerializedName("Id")
        var id: String? = null

        /**
         * Nested detail records. Unlike the four message lists, this one is nullable and mutable,
         * so check it for null before iterating.
         */
        @SerializedName("Log_Opt_Detail_List")
        var logOptDetailList: MutableList<LogOptDetail>? = null

        @SerializedName("BusiType")
        var busiType: String? = null

    }

    /**
     * Detail record nested under a MsgModel; it holds only identifier strings, and each one stays
     * null when its key is missing.
     */
    class LogOptDetail {
        @SerializedName("LogOptId")
        var logOptId: String? = null

        @SerializedName("BusiId")
        var busiId: String? = null

        @SerializedName("OrgId")
        var orgId: String? = null

        @SerializedName("Id")
        var id: String? = null
    }
}
