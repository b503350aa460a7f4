/*
 * Gson response model holding summed totals and a list of per-item rows under Item_TC_List. Each
 * ItemTC row maps its JSON fields to nullable properties and adds three helpers. Two of them map
 * the integer codes itemCategory and clockType to mipmap icon ids, with a fallback for unknown
 * codes. The third, matchType, tests a row against a selected type code.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.R
import com.torvivo.www.net.ext.ResBaseModel

class ResTcClockDetailModel : ResBaseModel() {

    @SerializedName("Sum_TC")
    var sumTC: Double? = null

    @SerializedName("Sum_TC_AddClock")
    var sumTCAddClock: Double? = null

    @SerializedName("Sum_TC_AddWork")
    var sumTCAddWork: Double? = null

    @SerializedName("Sum_TC_Total")
    var sumTCTotal: Double? = null

    @SerializedName("Item_TC_List")
    var itemTCList: List<ItemTC>? = null


    class ItemTC {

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

        fun getIcon(): Int {
            // Codes 1 to 3 pick distinct icons; null or any other value, for example 7, falls
            // through to the same icon as code 1.
            when (itemCategory) {
                1 -> return R.mipmap.icon_item_type_principal
                2 -> return R.mipmap.icon_item_type_deputy
                3 -> return R.mipmap.icon_item_type_shang
            }
            return R.mipmap.icon_item_type_principal
        }

        fun getIconType(): Int {
            // Code 5 has no case of its own, so like null or 0 it falls back to the type-1 icon;
            // for example, clockType 5 returns icon_clock_type_1.
            when (clockType) {
                1 -> return R.mipmap.icon_clock_type_1
                2 -> return R.mipmap.icon_clock_type_2
                3 -> return R.mipmap.icon_clock_type_3
                4 -> return R.mipmap.icon_clock_type_4
                6 -> return R.mipmap.icon_clock_type_6
            }
            return R.mipmap.icon_clock_type_1
        }

        // 0 matches every clock type; 2 also covers clock type 5
        fun matchType(type: Int?): Boolean {
            // Other values need exact equality, so a null type matches only rows whose clockType
            // is also null, and type 5 matches only 5, not 2.
            return when (type) {
                0 -> true
                2 -> clockType in listOf(2, 5)
                else -> clockType == type
            }
        }
    }
}
