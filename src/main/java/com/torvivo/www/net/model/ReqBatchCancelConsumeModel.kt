/*
 * Lists consumption records to cancel in one request, with a single reason shared by all of them.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqBatchCancelConsumeModel(ctx:Context) : ReqBaseModel(ctx) {
    /**
     * The JSON key is ConsumeIdList.
     */
    @SerializedName("ConsumeIdList")
    var consumeIds: List<String>? = null

    @SerializedName("CancelReason")
    var cancelReason: String? = null
}
