/*
 * Holds an item's code and name, filled by Gson from JSON.
 */
package com.torvivo.www.ui.model

import com.google.gson.annotations.SerializedName

data class Item(
    @SerializedName("ItemCode")
    var itemCode: String?,
    @SerializedName("ItemName")
    var itemName: String?
)
