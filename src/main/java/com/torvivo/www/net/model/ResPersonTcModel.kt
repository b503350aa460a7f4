/*
 * Gson deserialization target for a person's TC summary, built on ResBaseModel. The top level
 * holds four optional sections plus an overall tC, and each section repeats the same shape:
 * summary numbers, a list of per-row entries, and its own tC. Item rows nest one level deeper into
 * per-clock-type rows. Every field defaults to null, so a missing key leaves null and callers must
 * null-check each level before reading. getIcon and getName only read fields that are already
 * filled and map them to a mipmap resource or a fixed label.
 */
package com.torvivo.www.net.model

import com.google.gson.annotations.SerializedName
import com.torvivo.www.R
import com.torvivo.www.net.ext.ResBaseModel

class ResPersonTcModel : ResBaseModel() {
    @SerializedName(value = "Item_Sum_TC_Response")
    var itemSumTCResponse: ItemSumTCResponse? = null

    @SerializedName(value = "Reward_Clock")
    var rewardClock: RewardClock? = null

    @SerializedName(value = "SaleCard_OperateType_Sum_TC_Response")
    var saleCardOperateTypeSumTCResponse: SaleCardOperateTypeSumTCResponse? = null

    @SerializedName(value = "SaleItem_Sum_TC_Response")
    var saleItemSumTCResponse: SaleItemSumTCResponse? = null

    /**
     * This is separate from the tC inside each section, and nothing in this model sums the
     * sections or checks them against this value.
     */
    @SerializedName(value = "TC")
    var tC: Double? = null

    /**
     * Counts come as plain, FX and ZX variants for Add, Call, Point, Wheel and Total, while M has
     * only FX and ZX. They are Doubles, so fractional JSON numbers deserialize without error.
     */
    class ItemSumTCResponse {
        @SerializedName(value = "Count_Add")
        var countAdd: Double? = null

        @SerializedName(value = "Count_Add_FX")
        var countAddFX: Double? = null

        @SerializedName(value = "Count_Add_ZX")
        var countAddZX: Double? = null

        @SerializedName(value = "Count_Call")
        var countCall: Double? = null

        @SerializedName(value = "Count_Call_FX")
        var countCallFX: Double? = null

        @SerializedName(value = "Count_Call_ZX")
        var countCallZX: Double? = null

        @SerializedName(value = "Count_M_FX")
        var countMFX: Double? = null

        @SerializedName(value = "Count_M_ZX")
        var countMZX: Double? = null

        @SerializedName(value = "Count_Point")
        var countPoint: Double? = null

        @SerializedName(value = "Count_Point_FX")
        var countPointFX: Double? = null

        @SerializedName(value = "Count_Point_ZX")
        var countPointZX: Double? = null

        @SerializedName(value = "Count_Total")
        var countTotal: Double? = null

        @SerializedName(value = "Count_Total_AddWork")
        var countTotalAddWork: Double? = null

        @SerializedName(value = "Count_Total_FX")
        var countTotalFX: Double? = null

        @SerializedName(value = "Count_Total_ZX")
        var countTotalZX: Double? = null

        @SerializedName(value = "Count_Wheel")
        var countWheel: Double? = null

        @SerializedName(value = "Count_Wheel_FX")
        var countWheelFX: Double? = null

        @SerializedName(value = "Count_Wheel_ZX")
        var countWheelZX: Double? = null

        /**
         * This stays null when the key is absent and is an empty list when the JSON sends an empty
         * array.
         */
        @SerializedName(value = "Item_Sum_TC_List")
        var itemSumTCList: List<ItemSumTC>? = null

        @SerializedName(value = "TC")
        var tC: Double? = null

        @SerializedName(value = "TC_AddClock")
        var tCAddClock: Double? = null

        @SerializedName(value = "TC_AddWork")
        var tCAddWork: Double? = null

        /**
         * No getter derives TC_Total from TC, TC_AddClock or TC_AddWork, so all four values come
         * only from the response.
         */
        @SerializedName(value = "TC_Total")
        var tCTotal: Double? = null

        class ItemSumTC {
            @SerializedName(value = "Count")
            var count: Double? = null

            /**
             * 1主项目 2副项目 3商品项目
             */
            @SerializedName(value = "ItemCategory")
            var itemCategory: Int? = null

            /**
             * This is typed as a list of ItemClockTypeSumTC, whereas SaleItemSumTC declares the
             * same JSON key as Any.
             */
            @SerializedName(value = "Item_ClockType_Sum_TC_List")
            var itemClockTypeSumTCList: List<ItemClockTypeSumTC>? = null

            @SerializedName(value = "ItemName")
            var itemName: String? = null

            @SerializedName(value = "TC")
            var tC: Double? = null

            @SerializedName(value = "TC_AddClock")
            var tCAddClock: Double? = null

            @SerializedName(value = "TC_AddWork")
            var tCAddWork: Double? = null

            @SerializedName(value = "TC_Total")
            var tCTotal: Double? = null

            /**
             * The default is set before the when, so a null itemCategory or any value outside 1 to
             * 3, such as 0 or 4, falls back to the principal icon. Category 1 sets that icon
             * explicitly, 2 gives deputy and 3 gives shang.
             */
            fun getIcon(): Int {
                var icon = R.mipmap.icon_item_type_principal

                when (itemCategory) {
                    1 -> icon = R.mipmap.icon_item_type_principal
                    2 -> icon = R.mipmap.icon_item_type_deputy
                    3 -> icon = R.mipmap.icon_item_type_shang
                }

                return icon
            }

            class ItemClockTypeSumTC {
                @SerializedName(value = "ClockType")
                var clockType: Int? = null

                @SerializedName(value = "Count")
                var count: Double? = null

                @SerializedName(value = "ItemName")
                var itemName: String? = null

                @SerializedName(value = "TC")
                var tC: Double? = null

                @SerializedName(value = "TC_AddClock")
                var tCAddClock: Double? = null

                @SerializedName(value = "TC_AddWork")
                var tCAddWork: Double? = null

                @SerializedName(value = "TC_Total")
                var tCTotal: Double? = null
            }
        }
    }

    /**
     * This holds count and TC pairs for the point-clock and total-clock rewards.
     */
    class RewardClock {
        @SerializedName(value = "Reward_PointClock_Count")
        var rewardPointClockCount: Double? = null

        @SerializedName(value = "Reward_PointClock_TC")
        var rewardPointClockTC: Double? = null

        @SerializedName(value = "Reward_TotalClock_Count")
        var rewardTotalClockCount: Double? = null

        @SerializedName(value = "Reward_TotalClock_TC")
        var rewardTotalClockTC: Double? = null
    }

    /**
     * minTask, punishMoney and totalSaleAmount are taken as sent, and this model computes none of
     * them from the others.
     */
    class SaleCardOperateTypeSumTCResponse {
        @SerializedName(value = "MinTask")
        var minTask: Double? = null

        @SerializedName(value = "PunishMoney")
        var punishMoney: Double? = null

        @SerializedName(value = "SaleCard_OperateType_Sum_TC_List")
        var saleCardOperateTypeSumTCList: List<SaleCard>? = null

        @SerializedName(value = "TC")
        var tC: Double? = null

        @SerializedName(value = "TotalSaleAmount")
        var totalSaleAmount: Double? = null

        class SaleCard {
            @SerializedName(value = "Amount")
            var amount: Double? = null

            /**
             * Both getters test isNewCard == true, so null and false are treated the same way.
             */
            @SerializedName(value = "IsNewCard")
            var isNewCard: Boolean? = null

            @SerializedName(value = "TC")
            var tC: Double? = null

            /**
             * For example, isNewCard true gives the new-card label, while false or null gives the
             * renewal label.
             */
            fun getName(): String {
                return if (isNewCard == true) "会员开卡" else "会员续充"
            }

            fun getIcon(): Int {
                // This follows the same rule as getName: the kai icon appears only when isNewCard
                // is true, and the xu icon appears otherwise.
                return if (isNewCard == true) R.mipmap.icon_kai else R.mipmap.icon_xu
            }
        }
    }

    class SaleItemSumTCResponse {
        @SerializedName(value = "SaleItem_Sum_TC_List")
        var saleItemSumTCList: List<SaleItemSumTC>? = null

        @SerializedName(value = "TC")
        var tC: Double? = null

        /**
         * The fields match ItemSumTC except that the clock-type list is untyped.
         */
        class SaleItemSumTC {
            @SerializedName(value = "Count")
            var count: Double? = null

            /**
             * 1主项目 2副项目 3商品项目
             */
            @SerializedName(value = "ItemCategory")
            var itemCategory: Int? = null

            /**
             * Because the field is typed Any, Gson fills it with generic lists and maps rather
             * than ItemClockTypeSumTC objects, so any caller has to cast.
             */
            @SerializedName(value = "Item_ClockType_Sum_TC_List")
            var itemClockTypeSumTCList: Any? = null

            @SerializedName(value = "ItemName")
            var itemName: String? = null

            @SerializedName(value = "TC")
            var tC: Double? = null

            @SerializedName(value = "TC_AddClock")
            var tCAddClock: Double? = null

            @SerializedName(value = "TC_AddWork")
            var tCAddWork: Double? = null

            @SerializedName(value = "TC_Total")
            var tCTotal: Double? = null

            /**
             * This repeats ItemSumTC.getIcon, so the two mappings must be changed together to stay
             * consistent.
             */
            fun getIcon(): Int {
                var icon = R.mipmap.icon_item_type_principal

                when (itemCategory) {
                    1 -> icon = R.mipmap.icon_item_type_principal
                    2 -> icon = R.mipmap.icon_item_type_deputy
                    3 -> icon = R.mipmap.icon_item_type_shang
                }

                return icon
            }
        }
    }
}
