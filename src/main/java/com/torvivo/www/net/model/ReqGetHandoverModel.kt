/*
 * Request body for querying handover records between STime and ETime. The times are plain strings,
 * so their format is whatever the caller passes, and isAutoCommit is an optional flag.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

//获取交接班记录
class ReqGetHandoverModel  (ctx:Context): ReqBaseModel(ctx){

    @SerializedName("ETime")
    var eTime: String? = null
    @SerializedName("IsAutoCommit")
    var isAutoCommit: Boolean? = null
    @SerializedName("STime")
    var sTime: String? = null
}
