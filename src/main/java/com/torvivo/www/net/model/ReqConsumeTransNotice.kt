/*
 * Holds a Gson request body with a room id and a consume id, both null until the caller sets them.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

class ReqConsumeTransNotice(ctx: Context) : ReqBaseModel(ctx) {
    @SerializedName("RoomId")
    var roomId: String? = null

    @SerializedName("ConsumeId")
    var consumeId:String? = null
}
