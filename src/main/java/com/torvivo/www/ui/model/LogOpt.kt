/*
 * Carries one audit or operation log record as a mutable bean that Gson fills from the JSON keys
 * given in SerializedName. It has a no-argument constructor, so Gson can build it directly, and
 * any key missing from the input leaves its property null. Nothing in the class checks or links
 * the values.
 */
package com.torvivo.www.ui.model

import com.google.gson.annotations.SerializedName

class LogOpt {
    @SerializedName("AuditCode")
    var auditCode: String? = null

    @SerializedName("AuditId")
    var auditId: String? = null

    @SerializedName("AuditName")
    var auditName: String? = null

    @SerializedName("AuditRemark")
    var auditRemark: String? = null

    @SerializedName("AuditRoleId")
    var auditRoleId: String? = null

    @SerializedName("AuditRoleName")
    var auditRoleName: String? = null

    @SerializedName("AuditTime")
    var auditTime: String? = null

    @SerializedName("AuthCode")
    var authCode: String? = null

    /**
     * Declared as Any?, so Gson picks the runtime type from the JSON token: a string stays String,
     * a number becomes Double and an object becomes a map. Callers must cast.
     */
    @SerializedName("BusiId")
    var busiId: Any? = null

    @SerializedName("BusiType")
    var busiType: Any? = null

    @SerializedName("DiscId")
    var discId: Any? = null

    @SerializedName("FavourableMoney")
    var favourableMoney: Any? = null

    @SerializedName("Id")
    var id: String? = null

    /**
     * This value arrives untyped despite its name: a JSON array becomes a plain ArrayList of maps
     * or primitives, not typed detail objects.
     */
    @SerializedName("Log_Opt_Detail_List")
    var logOptDetailList: Any? = null

    @SerializedName("OptAction")
    var optAction: String? = null

    @SerializedName("OptCode")
    var optCode: String? = null

    @SerializedName("OptId")
    var optId: String? = null

    @SerializedName("OptName")
    var optName: String? = null

    @SerializedName("OptRemark")
    var optRemark: Any? = null

    @SerializedName("OptTime")
    var optTime: String? = null

    @SerializedName("OptType")
    var optType: String? = null

    @SerializedName("OrgId")
    var orgId: String? = null

    @SerializedName("PersonCode")
    var personCode: String? = null

    @SerializedName("PersonId")
    var personId: String? = null

    @SerializedName("PersonName")
    var personName: String? = null

    @SerializedName("SingleDisCount")
    var singleDisCount: Any? = null

    /**
     * Int? accepts whole JSON numbers, but a fractional or non-numeric value makes parsing throw
     * instead of leaving null.
     */
    @SerializedName("State")
    var state: Int? = null

    @SerializedName("SysId")
    var sysId: Int? = null

    @SerializedName("SysIp")
    var sysIp: String? = null

    @SerializedName("SysName")
    var sysName: String? = null

    @SerializedName("UserState")
    var userState: Int? = null

    @SerializedName("WholeDisCount")
    var wholeDisCount: Any? = null
}
