package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.ItemCheckable

/** 一张房卡：卡面号和状态（1 可用） */
class RoomCardModel : ItemCheckable {
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("CardFaceCode")
    var cardFaceCode: String? = null

    // The card's own code, sent beside its face code when a room opens with cards
    @SerializedName("RoomCardCode")
    var roomCardCode: String? = null

    @SerializedName("State")
    var state: Int? = null

    override var checked: Boolean = false
}
