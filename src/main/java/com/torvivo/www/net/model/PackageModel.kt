/*
 * Holds a Gson-parsed package of items with its list and current prices, and acts as a multi-item
 * list entry whose itemType the caller sets; copy() gives a separate duplicate.
 */
package com.torvivo.www.net.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.torvivo.www.utils.GSON

class PackageModel : MultiItemEntity {
    override var itemType: Int = 0

    @SerializedName(value = "Code")
    var code: String? = null
    var showCode: String? = null
    var sIndex: Int? = null

    @SerializedName(value = "Id")
    var id: String? = null

    @SerializedName(value = "Items")
    var items: MutableList<ItemModel>? = null

    @SerializedName(value = "Name")
    var name: String? = null
    @SerializedName(value = "Price")
    var price: Double? = null
    @SerializedName(value = "NowPrice")
    var nowPrice: Double? = null
    var childSize: Int? = null
    var matchItems: MutableList<ResConsumeListModel.RetData.Consume>? = null

    /**
     * Serializes to JSON and parses the result back, so lists that go through JSON come back as
     * new objects, and edits to the copy leave the original untouched.
     */
    fun copy(): PackageModel {
        return GSON.fromJson(GSON.toJson(this), PackageModel::class.java)
    }
}
