/*
 * Request body changing the sex recorded for one consumption; both fields start null until the
 * caller fills them.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqConsumeChangeSex(ctx: Context) : ReqBaseModel(ctx) {

    /**
     * 消费ID
     */
    @SerializedName("ConsumeId")
    var consumeId: String? = null

    /**
     * 性别
     */
    @SerializedName("Sex")
    var sex: Int? = null
}
