/*
 * Request body cancelling a consumption, identified by consumption and settlement IDs.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqConsumeCancelModel(ctx: Context): ReqBaseModel(ctx) {

    /**
     * 消费ID
     */
    @SerializedName("ConsumeId")
    var consumeId: String? = null

    /**
     * 结算ID
     */
    @SerializedName("SettleId")
    var settleId: String? = null


    /**
     * Free-text reason, left null unless the caller sets it.
     */
    @SerializedName("CancelReason")
    var cancelReason: String? = null
}
