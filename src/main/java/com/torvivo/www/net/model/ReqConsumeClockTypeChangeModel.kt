/*
 * Request body changing the clock type of one item within a consumption.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * clockType is a non-null Int defaulting to 0, so it always carries a number even when never set,
 * while both IDs start null.
 */
class ReqConsumeClockTypeChangeModel(ctx: Context) : ReqBaseModel(ctx) {

    /**
     * 计钟类型
     */
    @SerializedName("ClockType")
    var clockType: Int = 0

    /**
     * 消费ID
     */
    @SerializedName("ConsumeId")
    var consumeId: String? = null

    /**
     * 项目ID
     */
    @SerializedName("ItemId")
    var itemId: String? = null
}
