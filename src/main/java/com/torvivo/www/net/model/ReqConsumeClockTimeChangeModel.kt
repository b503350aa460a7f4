/*
 * Request body changing the start time of one consumption's clock.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqConsumeClockTimeChangeModel(ctx: Context) : ReqBaseModel(ctx) {

    /**
     * 消费ID
     */
    @SerializedName("ConsumeId")
    var consumeId: String? = null

    /**
     * 开钟时间
     */
    @SerializedName("StartTime")
    var startTime: String? = null

    /**
     * Filled at construction from getUser(ctx).code, so the operator comes from the Context passed
     * in; a caller may still overwrite it.
     */
    @SerializedName("Operator")
    var operator: String? = getUser(ctx).code
}
