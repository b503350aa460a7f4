/*
 * Immutable Gson-mapped room pair whose data-class equality compares both fields.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

data class LinkRoom(
    @SerializedName("RoomCode")
    val roomCode: String? = null,
    @SerializedName("RoomId")
    val roomId: String? = null
)
