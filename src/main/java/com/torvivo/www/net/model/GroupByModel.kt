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

    @SerializedName("PlatformId")
    var platformId: String? = null

    @SerializedName("PlatformName")
    var platformName: String? = null

    // 平台颜色，如 "#FF6600"
    @SerializedName("Icon")
    var icon: String? = null

    @SerializedName("ItemId")
    var itemId: String? = null

    @SerializedName("ItemName")
    var itemName: String? = null

    @SerializedName("Price")
    var price: Double? = null

    @SerializedName("DiffPrice")
    var diffPrice: Double? = null

    // 是否需先核销券码
    @SerializedName("IsVerify")
    var isVerify: Boolean = false

    // 分组下的券
    @SerializedName("Items")
    var items: List<GroupByModel>? = null
}
