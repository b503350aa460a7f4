/*
 * Request body that sends a link identifier and a room code, for fetching the rooms in a link.
 */
package com.torvivo.www.net.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ReqBaseModel

/**
 * @Description：请求连房房间列表
 */
class ReqRoomLinkListModel(ctx: Context) : ReqBaseModel(ctx) {

    // 連房標識：Uuid
    @SerializedName("LinkId")
    var linkId: String? = null

    /**
     * Room number, alongside the link identifier above.
     */
    @SerializedName("RoomCode")
    var roomCode: String? = null
}
