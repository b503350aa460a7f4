/*
 * Request body marking a list of consumptions as donated or not; it extends ReqBaseModel and every
 * field starts null.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqConsumeDonateModel(ctx: Context) : ReqBaseModel(ctx) {

    /**
     * 结算ID
     */
    @SerializedName("SettleId")
    var settleId: Boolean? = null

    /**
     * 是否点赠
     */
    @SerializedName("IsDonate")
    var isDonate: Boolean? = null

    /**
     * 消费ID集合
     */
    @SerializedName("ConsumeIdList")
    var consumeIdList: MutableList<String>? = null

}
