/*
 * Sends a list of consumption-detail ids as ConsumeIdList, along with the request fields
 * ReqBaseModel builds from the context.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqNoticeExtCancelModel(ctx: Context) :ReqBaseModel(ctx){
    @SerializedName("ConsumeIdList")var consumeIdList: List<String>? = null//消费明细Id集合
}
