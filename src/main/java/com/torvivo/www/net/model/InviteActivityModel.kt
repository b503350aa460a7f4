package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/** An invite activity offered as a gift, as the invite banner shows it. */
class InviteActivityModel {
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("Price")
    var price: Double? = null
}
