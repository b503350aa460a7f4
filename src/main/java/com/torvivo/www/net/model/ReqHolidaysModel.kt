package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/** 员工请假 */
class ReqHolidaysModel(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("PersonCode")
    var personCode: String? = null

    @SerializedName("StartTime")
    var startTime: String? = null

    @SerializedName("EndTime")
    var endTime: String? = null

    @SerializedName("Remark")
    var remark: String? = null
}
