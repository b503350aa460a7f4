/*
 * Switches the clock statistics panel back to the main clock-type tab. It selects the tapped view
 * and deselects the extra tab. The total, the adapter rows and the pie chart then come from
 * clockTypeAnalysisList instead of clockExtraList.
 */
package com.torvivo.www.ui

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.mikephil.charting.charts.PieChart
import com.torvivo.www.R
import com.torvivo.www.net.model.ResAnalyseItemModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOnePoint
import com.torvivo.www.utils.withData

class ClockMainTabClickListener(
    private val activity: AnalyseStatisticsActivity,
    private val data: ResAnalyseItemModel.RetData,
    private val adapter: BaseQuickAdapter<ResAnalyseItemModel.ClockTypeAnalysis, EasyHolder<ResAnalyseItemModel.ClockTypeAnalysis>>
) :
    (AppCompatTextView) -> Unit {
    override fun invoke(v: AppCompatTextView) {
        v.isSelected = true
        activity.findViewById<AppCompatTextView>(R.id.analyse_statistics_clock_ext).isSelected =
            false
        // Null entries count as 0.0, so values 2.0, null and 0.5 give 2.5. A missing list hands
        // null to getOnePoint.
        activity.findViewById<AppCompatTextView>(R.id.analyse_statistics_clock_count).text =
            "合计：${getOnePoint(data.clockTypeAnalysisList?.sumOf { it?.value ?: 0.0 })}"
        // Null rows are filtered out before the adapter's data is replaced. A null list is passed
        // on unchanged.
        adapter.setNewInstance(data.clockTypeAnalysisList?.filterNotNull()?.toMutableList())
        activity.findViewById<PieChart>(R.id.analyse_detail_chart_3)
            .withData(data.getClockMainChartData())
    }
}
