/*
 * Parses an item and clock analysis response and turns its clock lists into MPAndroidChart pie
 * slices. Gson fills RetData from the JSON. getClockMainChartData and getClockExtraChartData each
 * map one list to PieEntry objects, using getClockName to label each slice by its clock type code.
 * An empty or missing list yields a single placeholder slice, so the chart still has data to draw.
 */
package com.torvivo.www.net.model

import com.github.mikephil.charting.data.PieEntry
import com.google.gson.annotations.SerializedName
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.utils.getFloatValue

class ResAnalyseItemModel : ResBaseModel() {

    @SerializedName("Exception")
    var exception: Any? = null

    @SerializedName("RetData")
    var retData: RetData? = null

    class RetData {
        @SerializedName("ItemCategory_Analysis_List")
        var itemCategoryAnalysisList: List<ItemCategoryAnalysis>? = null

        @SerializedName("ClockType_Analysis_List")
        var clockTypeAnalysisList: List<ClockTypeAnalysis>? = null

        /**
         * The JSON key Extras holds entries of the same shape as the main clock list and feeds the
         * extra-clock chart.
         */
        @SerializedName("Extras")
        var clockExtraList: List<ClockTypeAnalysis>? = null

        /** 主钟 */
        fun getClockMainChartData(): MutableList<PieEntry> {

            // A null or empty list gives one slice of value 1 labelled 空数据, so the pie shows a
            // full placeholder circle instead of having no entries.
            return if (clockTypeAnalysisList.isNullOrEmpty()) {
                mutableListOf(PieEntry(1f, "空数据"))
            } else {
                // Each element becomes one slice in list order. Its Value goes through
                // getFloatValue, and a null Value becomes 0f. The label comes from getClockName
                // and is null when ClockType is null; for example, ClockType 2 gives the label 点钟.
                clockTypeAnalysisList!!.map {
                    PieEntry(
                        it?.value?.let { value -> getFloatValue(value) } ?: 0f,
                        it?.clockType?.let { clockType -> getClockName(clockType) }
                    )
                }.toMutableList()
            }
        }

        /** 额外钟 */
        fun getClockExtraChartData(): MutableList<PieEntry> {
            // Same mapping as the main-clock chart, applied to the Extras list.
            return if (clockExtraList.isNullOrEmpty()) {
                mutableListOf(PieEntry(1f, "空数据"))
            } else {
                clockExtraList!!.map {
                    PieEntry(
                        it?.value?.let { value -> getFloatValue(value) } ?: 0f,
                        it?.clockType?.let { clockType -> getClockName(clockType) }
                    )
                }.toMutableList()
            }
        }

        /**
         * Codes 1 to 6 have labels; null or any other code, such as 7, returns an empty string.
         */
        fun getClockName(clockType: Int?): String {
            return when (clockType) {
                1 -> {
                    "轮钟"
                }
                2 -> {
                    "点钟"
                }
                3 -> {
                    "Call钟"
                }
                4 -> {
                    "加钟"
                }
                5 -> {
                    "选钟"
                }
                6 -> {
                    "M钟"
                }
                else -> {
                    ""
                }
            }
        }
    }

    class ItemCategoryAnalysis {

        @SerializedName("ItemCategory")
        var itemCategory: Int? = null

        @SerializedName("Value")
        var value: Double? = null
    }

    /**
     * The chart methods read only ClockType and Value; IsAdd and Percent are parsed but not used
     * here.
     */
    class ClockTypeAnalysis {

        @SerializedName("ClockType")
        var clockType: Int? = null

        @SerializedName("IsAdd")
        var isAdd: Boolean? = null

        @SerializedName("Percent")
        var percent: Double? = null

        @SerializedName("Value")
        var value: Double? = null
    }
}
