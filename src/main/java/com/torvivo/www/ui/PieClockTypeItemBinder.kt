/*
 * Fills one pie-chart legend row with four parts: a palette swatch, the clock name looked up in
 * RetData, the share as a percentage and the raw value.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.net.model.ResAnalyseItemModel
import com.torvivo.www.utils.COLORS_PIE
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOrEmpty

class PieClockTypeItemBinder(
    private val holder: EasyHolder<ResAnalyseItemModel.ClockTypeAnalysis>,
    private val data: ResAnalyseItemModel.RetData
) :
    (ResAnalyseItemModel.ClockTypeAnalysis) -> Unit {
    override fun invoke(t: ResAnalyseItemModel.ClockTypeAnalysis) {
        // Legend colour cycles through the pie palette by row position
        holder.setBackgroundColor(
            R.id.item_analyse_pie_data_0,
            COLORS_PIE[holder.layoutPosition % COLORS_PIE.size]
        )
        // The name is resolved from the item's clockType through the shared RetData.
        holder.setText(R.id.item_analyse_pie_data_1, data.getClockName(t.clockType))
        // The share is scaled by 100 and printed with two decimals and a literal percent sign, so
        // a value of 0.25 from getOrEmpty shows as 25.00%.
        holder.setText(R.id.item_analyse_pie_data_2, "%.2f%%".format(t.percent.getOrEmpty() * 100))
        holder.setText(R.id.item_analyse_pie_data_3, "%.2f".format(t.value))
    }
}
