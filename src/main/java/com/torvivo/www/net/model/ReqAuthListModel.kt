package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * AuditId is a String, so the codes listed below are sent as text, such as "1".
 */
class ReqAuthListModel(ctx: Context) : ReqBaseModel(ctx) {
    /*  AuditId    否    审核内容类型            0(Int)    0:全部 (默认)

        1:权限 5:公池设置

        8:考勤记录

        10:提成

        11:收银

        12:调价
    */
    @SerializedName("AuditId")
    var auditId: String? = null

    /**
     * OptType has no note and starts null like the other filters.
     */
    @SerializedName("OptType")
    var optType: Int? = null

    /*  AuditState    否    审核状态            0(Int)    0:全部 1:待审核 2:已通过 3:未通过 (默认)
*/
    @SerializedName("AuditStateList")
    var auditStateList: List<Int>? = null

    /*  LogOptId        string
*/
    @SerializedName("LogOptId")
    var logOptId: String? = null

    /*  STime        string
*/
    @SerializedName("STime")
    var sTime: String? = null

    /*  ETime        string
*/
    @SerializedName("ETime")
    var eTime: String? = null
}
