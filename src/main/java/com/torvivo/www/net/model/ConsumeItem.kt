/*
 * Carries one consumed item as Gson decodes it from JSON: codes, sale and SKU names, a count and
 * nested ItemModel entries that may themselves be null. Every field is nullable except remark,
 * which starts as an empty string.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName

class ConsumeItem {

    @SerializedName("ItemCode")
    var itemCode: String? = null

    @SerializedName("ItemId")
    var itemId: String? = null

    @SerializedName("ItemName")
    var itemName: String? = null

    @SerializedName("Items")
    var items: List<ItemModel?>? = null

    @SerializedName("Num")
    var num: Int? = null

    @SerializedName("SalesCode")
    var salesCode: String? = null

    @SerializedName("SalesName")
    var salesName: String? = null

    @SerializedName("SkuId")
    var skuId: String? = null

    @SerializedName("SkuName")
    var skuName: String? = null

    @SerializedName("Remark")
    var remark: String = ""

}
