/*
 * Request body that cancels an authorization, naming the operation log entry by LogOptId together
 * with an audit code and a remark.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

//发起授权撤销
class ReqGrantCancelModel (ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("AuditCode")
    var auditCode: String? = null
    @SerializedName("LogOptId")
    var logOptId: String? = null
    @SerializedName("Remark")
    var remark: String? = null
}
