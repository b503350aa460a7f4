/*
 * Request body naming a settlement, hand card and room code; it extends ReqBaseModel, so it is
 * built with a Context and all three fields start null.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqConsumeAntiModel(ctx: Context): ReqBaseModel(ctx) {

    @SerializedName("SettleId")
    var settleId: String? = null

    @SerializedName("HandCardCode")
    var handCardCode: String? = null

    /**
     * 房台编号
     */
    @SerializedName("RoomCode")
    var roomCode: String? = null
}
