/*
 * Request body setting a new clock count for one consumption.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * count is a non-null Double starting at 0.0, so fractional counts such as 1.5 fit.
 */
class ReqConsumeCountChangeModel(ctx: Context): ReqBaseModel(ctx) {

    /**
     * 消费ID
     */
    @SerializedName("ConsumeId")
    var consumeId: String? = null

    /**
     * 计钟数
     */
    @SerializedName("Count")
    var count: Double = 0.0
}
