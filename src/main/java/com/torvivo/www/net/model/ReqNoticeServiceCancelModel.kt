/*
 * Sends a list of consumption ids as ConsumeIdList, with the same JSON shape as
 * ReqNoticeExtCancelModel.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqNoticeServiceCancelModel(ctx: Context) :ReqBaseModel(ctx){
    @SerializedName("ConsumeIdList") var consumeIdList: List<String>? = null
}
