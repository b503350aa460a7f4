package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/** 生成邀请小程序码的参数 */
class GeneraQRCodeModel {
    @SerializedName("OrgId")
    var orgId: String? = null

    @SerializedName("EmployeeId")
    var employeeId: String? = null

    @SerializedName("EmployeeCode")
    var employeeCode: String? = null

    @SerializedName("OptId")
    var optId: String? = null

    @SerializedName("ActivityId")
    var activityId: String? = null
}
