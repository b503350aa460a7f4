/*
 * Gson result for a real-name check; when keys are absent, auditStatus stays 1 and both flags
 * false.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class RealNameResultModel {

    @SerializedName("AuditStatus")
    var auditStatus :Int = 1

    @SerializedName("IsFy")
    var isFy : Boolean = false

    /** 是否查看
     *
     */
    @SerializedName("IsRead")
    var isRead : Boolean = false
}
