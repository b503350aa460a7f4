/*
 * Gson target adding one RoomMsg string to the ResBaseModel fields.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

//获取房间消息
class ResRoomMsgModel : ResBaseModel() {

    @SerializedName("RoomMsg")
    val roomMsg: String? = null
}
