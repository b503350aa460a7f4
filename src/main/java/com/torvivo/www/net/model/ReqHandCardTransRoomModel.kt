/*
 * Request body that transfers hand cards to a room. It sends a top-level RoomCode plus a list of
 * HandCardModel entries.
 */
package com.torvivo.www.net.model

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

//手牌转房
class ReqHandCardTransRoomModel(ctx: Context) : ReqBaseModel(ctx) {

    @SerializedName("HandCardCodes")
    var handCardCodes: List<HandCardModel>? = null
    @SerializedName("RoomCode")
    var roomCode: String? = null
    /**
     * Each entry becomes an object in the HandCardCodes array and carries its own card code and
     * room code.
     */
    class HandCardModel{
        @SerializedName("HandCardCode")
        var handCardCode: String? = null

        @SerializedName("RoomCode")
        var roomCode: String? = null
    }
}
