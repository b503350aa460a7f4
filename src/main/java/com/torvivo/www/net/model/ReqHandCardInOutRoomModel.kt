/*
 * Request body for moving a hand card into or out of a room. InOutRoomType is a raw integer code,
 * sent along with the old and new room codes.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

//入房出房
class ReqHandCardInOutRoomModel (ctx: Context) : ReqBaseModel(ctx) {

    @SerializedName("HandCardCode")
    var handCardCode: String? = null
    @SerializedName("InOutRoomType")
    var inOutRoomType: Int? = null
    @SerializedName("OldRoomCode")
    var oldRoomCode: String? = null
    @SerializedName("RoomCode")
    var roomCode: String? = null
}
