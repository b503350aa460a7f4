/*
 * Holds a Gson-parsed response made of a list of sale items with per-item TC figures, plus three
 * summed TC values. Each JSON key is bound through @SerializedName, so the Kotlin property names
 * can differ from the server keys. All fields are nullable and default to null, so a key absent
 * from the JSON stays null. Callers must null-check before using any of them.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.R
import com.torvivo.www.net.ext.ResBaseModel

class ResTcSellDetailModel:ResBaseModel() {
    /**
     * Null if the response has no SaleItem_TC_List array, which is different from an empty list.
     */
    @SerializedName("SaleItem_TC_List")
    var saleItemTCList: List<SaleItemTC>? = null
    @SerializedName("Sum_TC_Goods")
    var sumTCGoods: Double ? = null
    @SerializedName("Sum_TC_Item")
    var sumTCItem: Double? = null
    @SerializedName("Sum_TC_Total")
    var sumTCTotal: Double? = null

    class SaleItemTC {
        @SerializedName("AddClockType")
        var addClockType: Int? = null
        @SerializedName("CTime")
        var cTime: String? = null
        @SerializedName("ClockType")
        var clockType: Int? = null
        @SerializedName("Count")
        var count: Double? = null
        @SerializedName("HandCardCode")
        var handCardCode: Any? = null
        @SerializedName("IsAddWork")
        var isAddWork: Boolean? = null
        @SerializedName("ItemCategory")
        var itemCategory: Int? = null
        @SerializedName("ItemCode")
        var itemCode: String? = null
        @SerializedName("ItemName")
        var itemName: String? = null
        @SerializedName("Price")
        var price: Double? = null
        @SerializedName("RoomCode")
        var roomCode: String? = null
        @SerializedName("TC")
        var tC: Double? = null
        @SerializedName("TC_AddClock")
        var tCAddClock: Double? = null
        @SerializedName("TC_AddWork")
        var tCAddWork: Double? = null
        @SerializedName("TC_Total")
        var tCTotal: Double? = null

        /**
         * Maps itemCategory to an icon resource: 2 gives deputy, 3 gives shang, and 1, any other
         * number or null falls to principal. For example, a category of 7 returns
         * icon_item_type_principal.
         */
        fun getIcon(): Int {
            return when (itemCategory) {
                1 -> {
                    R.mipmap.icon_item_type_principal
                }
                2 -> {
                    R.mipmap.icon_item_type_deputy
                }
                3 -> {
                    R.mipmap.icon_item_type_shang
                }
                else -> {
                    R.mipmap.icon_item_type_principal
                }
            }
        }
    }
}
