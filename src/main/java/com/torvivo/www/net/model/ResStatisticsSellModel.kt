/*
 * Gson response model for a three-level sales breakdown. RetData holds a list of per-category
 * groups, each group holds per-type groups, and each type group holds per-item rows. Every level
 * carries Count, Price and DiscPrice as nullable doubles. Every field, nested lists included, is
 * null when its key is absent. The lists are MutableList, so callers may reorder or edit them in
 * place after parsing.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel

class ResStatisticsSellModel : ResBaseModel() {

    /**
     * Typed Any, so Gson fills it with whatever JSON shape arrives, such as a map, a string or a
     * number.
     */
    @SerializedName("Exception")
    var exception: Any? = null

    @SerializedName("RetData")
    var retData: RetData? = null

    class RetData {

        @SerializedName("ItemCategory_ItemType_Sales_Analysis_List")
        var itemCategoryItemTypeSalesAnalysisList: MutableList<ItemCategoryItemTypeSalesAnalysis>? = null

    }

    class ItemCategoryItemTypeSalesAnalysis {

        @SerializedName("Count")
        var count: Double? = null

        @SerializedName("DiscPrice")
        var discPrice: Double? = null

        @SerializedName("ItemCategory")
        var itemCategory: Int? = null

        @SerializedName("ItemType_Sales_Analysis_List")
        var itemTypeSalesAnalysisList: MutableList<ItemTypeSalesAnalysis>? = null

        @SerializedName("Price")
        var price: Double? = null
    }

    class ItemTypeSalesAnalysis {

        @SerializedName("Count")
        var count: Double? = null

        @SerializedName("DiscPrice")
        var discPrice: Double? = null

        @SerializedName("Item_Sales_Analysis_List")
        var itemSalesAnalysisList: MutableList<ItemSalesAnalysis>? = null

        @SerializedName("ItemTypeName")
        var itemTypeName: String? = null

        @SerializedName("Price")
        var price: Double? = null
    }

    class ItemSalesAnalysis {

        @SerializedName("Count")
        var count: Double? = null

        @SerializedName("DiscPrice")
        var discPrice: Double? = null

        @SerializedName("Discount")
        var discount: Double? = null

        @SerializedName("ItemCategory")
        var itemCategory: Int? = null

        @SerializedName("ItemName")
        var itemName: String? = null

        @SerializedName("Price")
        var price: Double? = null
    }
}
