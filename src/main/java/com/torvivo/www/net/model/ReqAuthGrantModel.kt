/*
 * Carries one decision on a pending audit record: the record LogOptId, approval as IsGrant, a
 * remark and an AuditCode. IsGrant is a Boolean here, so Gson writes it as true or false.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqAuthGrantModel(ctx: Context) : ReqBaseModel(ctx) {
    /*  操作记录ID
      */
    @SerializedName("LogOptId")
    var logOptId: String? = null

    /*  IsGrant    是    是否同意            0(bool)    0：不同意 1：同意
     */
    @SerializedName("IsGrant")
    var isGrant: Boolean? = null

    /*  备注         是                            string
     */
    @SerializedName("Remark")
    var remark: String? = null

    @SerializedName("AuditCode")
    var auditCode: String? = null
}
