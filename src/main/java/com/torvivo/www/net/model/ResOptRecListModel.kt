/*
 * Describes a JSON reply whose RetData is an array of operation records, which Gson fills with
 * null for missing keys. OptDate, AuditTime and OptTime stay raw strings, while State, SysId and
 * UserState must be whole numbers or parsing fails.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResOptRecListModel : ResBaseModel() {
    @SerializedName("RetData")
    var retData: List<RetData>? = null

    class RetData {
        @SerializedName("OptType")
        var optType: String? = null

        @SerializedName("State")
        var state: Int? = null

        @SerializedName("OptDate")
        var optDate: String? = null

        @SerializedName("SysId")
        var sysId: Int? = null

        @SerializedName("OptRemark")
        var optRemark: String? = null

        @SerializedName("UserState")
        var userState: Int? = null

        @SerializedName("AuditTime")
        var auditTime: String? = null

        @SerializedName("OptTime")
        var optTime: String? = null
    }
}
