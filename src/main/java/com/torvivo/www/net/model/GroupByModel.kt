package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

/** A group-buying voucher (item or difference) by its platform. */
class GroupByModel {
    @SerializedName("Id")
    var id: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("PlatformType")
    var platformType: Int? = null
}
