/*
 * Describes a room together with its list of black-listed persons, parsed by Gson from the
 * annotated keys.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class BlackRoomModel {
    @SerializedName("Id")
    var id: String? = null
    @SerializedName("RoomCode")
    var roomCode: String? = null
    @SerializedName("RoomName")
    var roomName: String? = null
    @SerializedName("RoomTypeName")
    var roomTypeName: String? = null
    var blackName: String? = null

    var blackCode: String? = null
    @SerializedName("BlackPersonList")
    var blackPersonList: List<BlackPersonModel>? = null
}
