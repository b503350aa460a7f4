/*
 * Request body carrying one consumption ID and an add-work flag; both start null and are written
 * under their SerializedName keys.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqConsumeAddWorkChangeModel(ctx: Context): ReqBaseModel(ctx) {

    /**
     * 消费ID
     */
    @SerializedName("ConsumeId")
    var consumeId: String? = null
    /**
     * 是否为临钟
     */
    @SerializedName("IsAddWork")
    var isAddWork: Boolean? = null
}
