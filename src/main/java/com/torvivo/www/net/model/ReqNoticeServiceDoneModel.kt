/*
 * Sends a server id and a server code with the consumption ids they apply to, plus the request
 * fields ReqBaseModel builds from the context.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqNoticeServiceDoneModel(ctx: Context) :ReqBaseModel(ctx){
    @SerializedName("ServerId")var serverId: String? = null
    @SerializedName("ConsumeIdList")var consumeIdList: List<String>? = null
    @SerializedName("ServerCode") var serverCode: String? = null
}
