/*
 * Shows a business report for a chosen time range and organisation, built from four independent
 * requests. onCreate styles the charts, reads the first range from the range picker and runs the
 * first load. After that, a new range or a new organisation only updates state and calls
 * autoRefresh, whose listener runs showDataByDateTime again with the stored sTime and eTime. Each
 * load fills the payment, clock and card sections through sub callbacks, and fills the overview
 * list and trend chart through a coroutine that also ends the pull-to-refresh. Tab views keep
 * their selected state between loads, and that state decides which list each section shows.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.user
import android.graphics.Color
import android.graphics.DashPathEffect
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.toColorInt
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.ResAnalyseBusinessModel
import com.torvivo.www.net.model.ResAnalyseItemModel
import com.torvivo.www.net.model.RetDataOrg
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getSysOrgSet
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.setOrg
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.view.DateTimeRangeDarkView
import com.torvivo.www.ui.view.MaxSizeRecyclerView
import com.torvivo.www.ui.view.chart.CustomHorizontalBarChartRenderer
import com.torvivo.www.ui.view.chart.CustomPieChartRenderer
import com.torvivo.www.utils.AnalyseData
import com.torvivo.www.utils.authReportCheck
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getTimestamp1
import com.torvivo.www.utils.transFormatDate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOnePoint
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.add
import com.torvivo.www.utils.getCashFlow
import com.torvivo.www.utils.withData
import com.torvivo.www.utils.formatX
import com.torvivo.www.utils.update
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.getFloatValue
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

/**
 * Every load builds new adapters and tab click handlers for each section. Between loads, only the
 * two time bounds and the selected state of the tab views carry over.
 */
class AnalyseStatisticsActivity :
    BaseActionbarActivity(R.layout.activity_analyse_statistics) {

    /**
     * Start of the range, in the text form that getDate and getTimestamp1 parse. It is assigned in
     * onCreate before the first load, so no read happens before it is set.
     */
    private lateinit var sTime: String
    /**
     * End of the range. Like sTime, it is overwritten by the range picker callback and read again
     * by every refresh.
     */
    private lateinit var eTime: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("营业日报")

        // Seeds both bounds from the picker's current values, so the direct first load and the
        // refresh listener have values to use.
        sTime = findViewById<DateTimeRangeDarkView>(R.id.view_time_range).fromDateTime
        eTime = findViewById<DateTimeRangeDarkView>(R.id.view_time_range).toDateTime
        // Picking a new range only stores the bounds and starts the refresh animation. The reload
        // itself happens in the refresh listener set further down.
        findViewById<DateTimeRangeDarkView>(R.id.view_time_range).setOnDateTimeRange { begin, end ->
            sTime = begin
            eTime = end
            findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
        }

        // Prefers the organisation stored through setOrg, then falls back to the user's own
        // organisation name, and uses an empty label when both are missing.
        findViewById<AppCompatTextView>(R.id.view_org_name).text = getOrg()?.orgName ?: user.orgName.orEmpty()
        // The organisation picker opens only through authReportCheck with this permission code,
        // and the block runs with the chosen organisation.
        findViewById<ShadowLayout>(R.id.layout_org_name).onClick{
            authReportCheck("APP_YYFX_GL", true) {
                // The picked org becomes the current one.
                setOrg(it)
                // Reads the name back through getOrg instead of using the picked value, so the
                // label shows what setOrg stored. The reload then makes every section use the new
                // organisation.
                this@AnalyseStatisticsActivity.findViewById<AppCompatTextView>(R.id.view_org_name).text = getOrg()?.orgName ?: user.orgName.orEmpty()
                this@AnalyseStatisticsActivity.findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
            }
        }

        // Styles the trend chart. Only the left axis is kept, with labels inside the plot and
        // dashed horizontal grid lines; there is no x grid, and every zoom and scale gesture is
        // off, so the chart stays fixed.
        findViewById<LineChart>(R.id.analyse_detail_chart).apply {
            setHardwareAccelerationEnabled(true)
            axisRight.isEnabled = false
            axisLeft.apply {
                axisLineColor = Color.TRANSPARENT
                setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
                setYOffset(-8f)
                setDrawGridLines(true)
                gridColor = "#C6C3CE".toColorInt()
                textSize = 8f
                textColor = "#A5AAC1".toColorInt()
                setGridDashedLine(DashPathEffect(floatArrayOf(5f, 3f, 5f), 0f))
            }
            xAxis.apply {
                setCenterAxisLabels(false)
                textSize = 8f
                textColor = "#A5AAC1".toColorInt()
                axisLineColor = Color.TRANSPARENT
                position = XAxis.XAxisPosition.BOTTOM_INSIDE
                setDrawGridLines(false)
            }
            description.isEnabled = false
            legend.isEnabled = false
            setScaleEnabled(false)
            setDoubleTapToZoomEnabled(false)
            setPinchZoom(false)
        }
        // Styles the payment pie as a ring with a hole at 75 percent of the radius, with no
        // labels, legend, rotation or tap highlight, drawn by CustomPieChartRenderer. The clock
        // pie below has the same setup.
        findViewById<PieChart>(R.id.analyse_detail_chart_2).apply {
            setHardwareAccelerationEnabled(true)
            setDrawEntryLabels(false)
            setDrawRoundedSlices(false)
            legend.isEnabled = false
            isRotationEnabled = false
            isHighlightPerTapEnabled = false
            holeRadius = 75f
            transparentCircleRadius = 75f
            setDrawRoundedSlices(true)
            renderer = CustomPieChartRenderer(this, animator, viewPortHandler)
        }
        findViewById<PieChart>(R.id.analyse_detail_chart_3).apply {
            setHardwareAccelerationEnabled(true)
            setDrawEntryLabels(false)
            setDrawRoundedSlices(false)
            legend.isEnabled = false
            isRotationEnabled = false
            isHighlightPerTapEnabled = false
            holeRadius = 75f
            transparentCircleRadius = 75f
            setDrawRoundedSlices(true)
            renderer = CustomPieChartRenderer(this, animator, viewPortHandler)
        }

        // Both sections start on their first tab. showDataByDateTime reads these selected flags to
        // choose which list each section shows.
        findViewById<AppCompatTextView>(R.id.analyse_detail_type_1).isSelected = true
        findViewById<AppCompatTextView>(R.id.analyse_statistics_clock_main).isSelected = true

        // Runs on pull-to-refresh and on every autoRefresh call from the two pickers. The
        // coroutine in showDataByDateTime calls finishRefresh once the business fetches return.
        findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener {
            showDataByDateTime(sTime, eTime)
        }
        // The first load runs directly, without going through the refresh animation.
        showDataByDateTime(sTime, eTime)
    }

    /**
     * Turns the colons of the time part into dots, so a time of 08:30:00 comes out as 08.30.00.
     * The result is nullable because it comes from transFormatDate.
     */
    private fun getDate(time: String): String? {
        return time.transFormatDate("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH.mm.ss")
    }

    /**
     * Starts all four loads for the given bounds at once. Each section fills in on its own as its
     * response arrives, so the sections do not wait for each other.
     */
    private fun showDataByDateTime(startTime: String, endTime: String) {
        // the trend chart covers at least the last 7 days before the end time
        val d = formatDate("yyyy-MM-dd HH:mm:ss", endTime.getTimestamp1() - 604800000)
        // startTime7 is the earlier of startTime and the end minus seven days. With a three-day
        // range, d lies before startTime, so the trend uses d and covers seven days. With a
        // thirty-day range, d lies after startTime, so the whole range is kept.
        val startTime7 = if (d.getTimestamp1() > startTime.getTimestamp1()) startTime else d

        // Shows the two reformatted bounds joined by 至.
        findViewById<AppCompatTextView>(R.id.analyse_detail_day_range).text =
            String.format("%s 至 %s", getDate(startTime), getDate(endTime))

        // payment analysis
        sub(getNetClient().analysePayment(startTime, endTime).mapNotNull { it.retData }) {
            // mapNotNull drops responses without retData, so this block only runs with data. The
            // list follows the payment tab selected when the response arrives: cash flow when
            // type_1 is selected, business income otherwise.
            val flow = if (findViewById<AppCompatTextView>(R.id.analyse_detail_type_1).isSelected)
                paymentAnalysisCashFlowList
            else
                paymentAnalysisBusiIncomeList

            findViewById<AppCompatTextView>(R.id.analyse_statistics_payment_count).apply {
                // Null entries and null values count as 0. A null list gives a null sum, which is
                // passed to getMoney as it is.
                text = StringBuilder("合计：¥").append((flow?.sumOf { it?.value ?: 0.0 }).getMoney()).toString()
            }
            // The pie is drawn once per load from the tab selected at that moment; a tab click
            // redraws it with the total and the list.
            findViewById<PieChart>(R.id.analyse_detail_chart_2).withData(flow.getCashFlow())
            // Binds one payment row. The !! means the row item must not be null.
            val adapter = adapterCreate(R.layout.item_analyse_pie_data, flow) { val it = this; val b = item!!
                val colors = intArrayOf(
                    "#3A7DFF".toColorInt(),
                    "#62E1CE".toColorInt(),
                    "#bb8fdd".toColorInt(),
                    "#8195fb".toColorInt(),
                    "#6a7fb5".toColorInt()
                )

                val data = b.payName

                // The position modulo 3 picks which text view gets the text and which views are
                // hidden. Position 4 gives 1, so effect_type_2 shows the name and amount,
                // effect_type_3 is hidden and effect_type_1 is made visible.
                when (it.layoutPosition % 3) {
                    0 -> {
                        it.setTextValue(
                            R.id.effect_type_3,
                            String.format(
                                "%s  ¥%s",
                                data,
                                b.value.getMoney()
                            )
                        )
                        it.setGone(R.id.effect_type_2, true)
                        it.setGone(R.id.effect_type_1, false)
                    }
                    1 -> {
                        // The doubled percent sign in this format prints a literal % after the
                        // amount.
                        it.setTextValue(
                            R.id.effect_type_2,
                            String.format(
                                "%s  ¥%s%%",
                                data,
                                b.value.getMoney()
                            )
                        )
                        it.setGone(R.id.effect_type_3, true)
                        it.setGone(R.id.effect_type_1, false)
                    }
                    else -> {
                        it.setTextValue(
                            R.id.effect_type_1,
                            String.format(
                                "%s  ¥%s",
                                data,
                                b.value.getMoney()
                            )
                        )
                        it.setGone(R.id.effect_type_2, true)
                        it.setGone(R.id.effect_type_3, true)
                    }
                }
                // Row colours cycle through the five values by position, so position 7 takes
                // colors[2]. The ?. skips colouring when the lookup returns null.
                it.getOrNull<ShadowLayout>(R.id.analyse_detail_item)?.setSelectedColor(
                    colors[it.layoutPosition % colors.size]
                )
            }
            // The tab handlers receive this activity, this response and the new adapter, so
            // switching tabs works on the data from the latest load. They are set again on every
            // load and replace the earlier handlers.
            findViewById<AppCompatTextView>(R.id.analyse_detail_type_1).onClick(back = PaymentCashFlowClick(this@AnalyseStatisticsActivity, this@sub, adapter))
            findViewById<AppCompatTextView>(R.id.analyse_detail_type_2).onClick(back = BusiIncomeCashFlowClick(this@AnalyseStatisticsActivity, this@sub, adapter))
            // Attaches the adapter to the payment list and sets the layout shown when the list is
            // empty.
            adapter.withRecyclerView(findViewById<MaxSizeRecyclerView>(R.id.analyse_detail_rv_2))
                .withEmptyLayout(R.layout.empty_data_img3)
        }

        // clock analysis
        sub(getNetClient().analyseItem(startTime, endTime).mapNotNull { it.retData }) {
            // Follows the same pattern as payment: the main tab picks clockTypeAnalysisList,
            // otherwise clockExtraList is used.
            val data =
                if (findViewById<AppCompatTextView>(R.id.analyse_statistics_clock_main).isSelected)
                    clockTypeAnalysisList
                else
                    clockExtraList

            // Sums the values with nulls as 0 and formats the total through getOnePoint, not as
            // money.
            findViewById<AppCompatTextView>(R.id.analyse_statistics_clock_count).text =
                StringBuilder("合计：").append((data?.sumOf { it?.value ?: 0.0 }).getOnePoint())
                    .toString()

            // The pie always gets getClockMainChartData from the response, whichever clock tab is
            // selected.
            findViewById<PieChart>(R.id.analyse_detail_chart_3).withData(getClockMainChartData())

            val adapter =
                adapterCreate<ResAnalyseItemModel.ClockTypeAnalysis>(
                    R.layout.item_analyse_pie_data,
                    data
                ) { val it = this; val b = item!!
                    // count_times is a format string that receives the value cut to an Int, so 3.7
                    // shows as 3, and a null value is passed as null.
                    val x = it.itemView.context.getString(R.string.count_times)
                    val value = String.format(x, b.value?.toInt())
                    // Only an explicit true marks a row as added. False and null both clear
                    // effect_type_1, which also removes text left by a recycled row.
                    if (b.isAdd == true) {
                        it.setTextValue(R.id.effect_type_1, String.format("%s %s", value, "增开"))
                    } else {
                        it.setTextValue(R.id.effect_type_1, "")
                    }
                    it.setTextValue(R.id.effect_type_3, value)
                    it.setTextValue(R.id.effect_type_2, getClockName(b.clockType))

                    // Two colours alternate by position: even rows get the first, odd rows the
                    // second.
                    it.getOrNull<ShadowLayout>(R.id.analyse_detail_item)?.setSelectedColor(
                        intArrayOf(
                            "#9be8d8".toColorInt(),
                            "#83b0fe".toColorInt()
                        )[it.layoutPosition % 2]
                    )
                }
            // As with payment, the tab handlers get the activity, the response and this adapter,
            // and are replaced on each load.
            findViewById<AppCompatTextView>(R.id.analyse_statistics_clock_main).onClick(back = ClockMainTabClickListener(this@AnalyseStatisticsActivity, this@sub, adapter))
            findViewById<AppCompatTextView>(R.id.analyse_statistics_clock_ext).onClick(back = ClockExtraTabClickListener(this@AnalyseStatisticsActivity, this@sub, adapter))
            adapter.withRecyclerView(findViewById<MaxSizeRecyclerView>(R.id.analyse_detail_rv_6))
                .withEmptyLayout(R.layout.empty_data_img3)
        }

        // card analysis
        sub(getNetClient().analyseCard(startTime, endTime)) {
            // This section receives the raw response and checks it itself. When isSuccess is
            // false, the block returns and every card view keeps what it showed before.
            if (!isSuccess(this@AnalyseStatisticsActivity)) {
                return@sub
            }
            // The !! relies on a response that passed isSuccess carrying retData.
            retData!!.apply {
                // The reduce total is built with add from its principal and bonus parts. Every
                // other entry is read directly from the response.
                val list = listOf(
                    "开卡金额" to cardNewMoney,
                    "开卡本金" to cardNewReality,
                    "开卡赠金" to cardNewDonate,
                    "续充金额" to cardRechargeMoney,
                    "续充本金" to cardRechargeReality,
                    "续充赠金" to cardRechargeDonate,
                    "冲减金额" to cardReduceReality.add(cardReduceDonate),
                    "冲减本金" to cardReduceReality,
                    "冲减赠金" to cardReduceDonate
                )
                // The card headline is new money plus recharge money plus reduce principal, with
                // nulls as 0; for example 100, 50 and 20 give ￥170.00. The reduce bonus is not
                // included.
                findViewById<AppCompatTextView>(R.id.analyse_detail_card_amount).text = String.format(
                    "￥%.2f",
                    (cardNewMoney ?: 0.0) + (cardRechargeMoney ?: 0.0) + (cardReduceReality ?: 0.0)
                )
                // Each row prints the plain toString of its value, so a Double such as 12.5 shows
                // as 12.5, not with two decimals, and null shows as 0. The card lists below use
                // the same binding.
                adapterCreate(R.layout.item_analyse_card_1, list) { val holder = this; val item = this.item!!
                    holder.setText(R.id.analyse_card_title, item.first)
                    holder.setText(R.id.analyse_card_value, item.second?.toString() ?: "0")
                }.withRecyclerView(findViewById<RecyclerView>(R.id.analyse_detail_rv_3))

                // A one-row list for debt repayment, bound like the others.
                val listDebt = listOf("挂帐还款" to cardBalanceReality)
                adapterCreate(R.layout.item_analyse_card_1, listDebt) { val holder = this; val item = this.item!!
                    holder.setText(R.id.analyse_card_title, item.first)
                    holder.setText(R.id.analyse_card_value, item.second?.toString() ?: "0")
                }.withRecyclerView(findViewById<RecyclerView>(R.id.analyse_detail_rv_rebt))

                // These are counts, shown with the same toString binding and no header total.
                val listCardNum = listOf(
                    "开卡" to cardNewNum,
                    "续充" to cardRechargeNum,
                    "冲减" to cardReduceNum,
                    "还款" to cardBalanceNum
                )
                adapterCreate(R.layout.item_analyse_card_1, listCardNum) { val holder = this; val item = this.item!!
                    holder.setText(R.id.analyse_card_title, item.first)
                    holder.setText(R.id.analyse_card_value, item.second?.toString() ?: "0")
                }.withRecyclerView(findViewById<RecyclerView>(R.id.analyse_detail_rv_card_num))

                val listEquity = listOf(
                    "开卡金额" to equityOpenAmount,
                    "续充金额" to equityRechargeAmount
                )
                // The header adds the two equity amounts with nulls as 0, so 30.5 and null give
                // ￥30.50.
                findViewById<AppCompatTextView>(R.id.analyse_detail_card_equity_amount).text =
                    String.format("￥%.2f", listEquity.map { it.second ?: 0.0 }.sum())
                adapterCreate(R.layout.item_analyse_card_2, listEquity) { val holder = this; val item = this.item!!
                    holder.setText(R.id.analyse_card_title, item.first)
                    holder.setText(R.id.analyse_card_value, item.second?.toString() ?: "0")
                }.withRecyclerView(findViewById<RecyclerView>(R.id.analyse_detail_rv_card_equity))

                val listTicket = listOf(
                    "开卡金额" to ticketOpenAmount,
                    "续充金额" to ticketRechargeAmount
                )
                findViewById<AppCompatTextView>(R.id.analyse_detail_card_ticket_amount).text =
                    String.format("￥%.2f", listTicket.map { it.second ?: 0.0 }.sum())
                adapterCreate(R.layout.item_analyse_card_2, listTicket) { val holder = this; val item = this.item!!
                    holder.setText(R.id.analyse_card_title, item.first)
                    holder.setText(R.id.analyse_card_value, item.second?.toString() ?: "0")
                }.withRecyclerView(findViewById<RecyclerView>(R.id.analyse_detail_rv_card_ticket))

                val list1 = listOf(
                    "消费本金" to cardConsumeReality,
                    "消费赠金" to cardConsumeDonate
                )
                findViewById<AppCompatTextView>(R.id.analyse_detail_card_amount_xf).text =
                    String.format("￥%.2f", list1.map { it.second ?: 0.0 }.sum())
                adapterCreate(R.layout.item_analyse_card_2, list1) { val holder = this; val item = this.item!!
                    holder.setText(R.id.analyse_card_title, item.first)
                    holder.setText(R.id.analyse_card_value, item.second?.toString() ?: "0")
                }.withRecyclerView(findViewById<RecyclerView>(R.id.analyse_detail_rv_4))

                val listConsumeTicket = listOf(
                    "抵扣金额" to ticketConsumeAmount,
                    "消费次数" to ticketConsumeNum
                )
                adapterCreate(R.layout.item_analyse_card_2, listConsumeTicket) { val holder = this; val item = this.item!!
                    holder.setText(R.id.analyse_card_title, item.first)
                    holder.setText(R.id.analyse_card_value, item.second?.toString() ?: "0")
                }.withRecyclerView(findViewById<RecyclerView>(R.id.analyse_detail_rv_consume_ticket))

                val list2 = listOf(
                    "本金余额" to cardTotalReality,
                    "赠金余额" to cardTotalDonate
                )
                findViewById<TextView>(R.id.analyse_detail_card_amount_ye).text =
                    String.format("￥%.2f", list2.map { it.second ?: 0.0 }.sum())
                // %d needs an integer argument, and a null count prints as 0.
                findViewById<TextView>(R.id.analyse_detail_card_total_num).text =
                    String.format("%d", cardTotalNum ?: 0)
                adapterCreate(R.layout.item_analyse_card_3, list2) { val holder = this; val item = this.item!!
                    holder.setText(R.id.analyse_card_title, item.first)
                    holder.setText(R.id.analyse_card_value, item.second?.toString() ?: "0")
                }.withRecyclerView(findViewById<RecyclerView>(R.id.analyse_detail_rv_5))

                // getOe is applied before both uses. %.0f rounds to a whole number, so 12.5 prints
                // as 13, while the row below prints the full toString of the same value.
                val currentListEquity = listOf("当前次卡剩余次数" to currentTicketNum.getOe())
                findViewById<TextView>(R.id.analyse_detail_card_ticket_num).text =
                    String.format("%.0f", currentTicketNum.getOe())
                adapterCreate(R.layout.item_analyse_card_1, currentListEquity) { val holder = this; val item = this.item!!
                    holder.setText(R.id.analyse_card_title, item.first)
                    holder.setText(R.id.analyse_card_value, item.second.toString())
                }.withRecyclerView(findViewById<RecyclerView>(R.id.analyse_detail_rv_ticket_num))

                // Styles the horizontal bar chart. Every axis starts at 0, only the right value
                // axis is drawn, the category axis shows three labels with dashed grid lines, and
                // scaling is off.
                findViewById<HorizontalBarChart>(R.id.analyse_detail_chart_4).apply {
                    legend.isEnabled = false
                    renderer = CustomHorizontalBarChartRenderer(this, animator, viewPortHandler)
                    setScaleEnabled(false)
                    xAxis.apply {
                        axisLineColor = Color.TRANSPARENT
                        textColor = "#A5AAC1".toColorInt()
                        textSize = 8f
                        labelCount = 3
                        yOffset = 10f
                        position = XAxis.XAxisPosition.BOTTOM
                        setDrawGridLines(true)
                        axisMinimum = 0f
                        gridColor = "#C6C3CE".toColorInt()
                        setGridDashedLine(DashPathEffect(floatArrayOf(5f, 3f, 5f), 1f))
                    }
                    axisRight.apply {
                        isEnabled = true
                        axisMinimum = 0f
                        axisLineColor = Color.TRANSPARENT
                        textColor = "#A5AAC1".toColorInt()
                        textSize = 8f
                        setDrawGridLines(false)
                    }
                    axisLeft.apply {
                        axisMinimum = 0f
                        isEnabled = false
                    }
                    // one bar each for increase, consume and in money; missing values fall back to 1
                    val entries = (1..3).map {
                        val values = floatArrayOf(
                            cardIncreaseMoney.getFloatValue(),
                            cardConsumeMoney.getFloatValue(),
                            cardInMoney.getFloatValue()
                        )
                        // Each x from 1 to 3 takes the value at index x − 1: x = 1 is
                        // cardIncreaseMoney, 2 is cardConsumeMoney and 3 is cardInMoney.
                        // getFloatValue turns both the index and the money values into floats.
                        BarEntry(it.getFloatValue(), values.getOrElse(it - 1) { 1f })
                    }
                    val set = BarDataSet(entries, "")
                    // This overload takes colour resource IDs, resolves them and gives them to the
                    // bars in order.
                    set.setColors(intArrayOf(R.color.bar_1, R.color.bar_2, R.color.bar_3), me)
                    set.apply {
                        setDrawValues(false)
                    }
                    // Formats with two decimals any value the chart asks to print; drawing values
                    // on the bars is switched off just above.
                    set.valueFormatter = object : ValueFormatter() {
                        override fun getFormattedValue(value: Float): String {
                            return String.format("%.2f", value)
                        }
                    }
                    val barData = BarData(listOf(set)).apply {
                        // Bars sit one x unit apart, so a width of 0.5 leaves a gap as wide as
                        // each bar.
                        barWidth = 0.5f
                    }
                    setData(barData)
                    formatX { it.toString() }
                    description = Description().apply {
                        isEnabled = false
                    }
                    update()
                }
            }
        }

        // business overview and trend chart
        lifecycleScope.launch {
            // Each async is awaited as soon as it starts, so the seven-day fetch begins only after
            // the first fetch returns. Either result may be null.
            val dataOne = async {
                fetchDataOne(startTime, endTime)
            }.await()
            val dataSeven = async {
                fetchDataSeven(startTime7, endTime)
            }.await()
            // Stops the refresh indicator once both business fetches have returned, without
            // waiting for the three sub sections.
            lifecycleScope.launch(Dispatchers.Main) {
                findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
            }
            // A null dataOne leaves data null, and that null is passed to adapterCreate as the
            // list. The passenger label uses 手牌客流 only when cusFlowCalType is 1; missing settings
            // fall to 结账客流.
            val data = dataOne?.run {
                listOf(
                    AnalyseData("营业额", busiIncome, 2, true),
                    AnalyseData("优折免金额", busiVirtual, 2),
                    AnalyseData("净营业额", busiReal, 2),
                    AnalyseData("现金流", cashFlow, 2),
                    AnalyseData(
                        if (getSysOrgSet()?.cusFlowCalType == 1) "手牌客流" else "结账客流",
                        passengerNum,
                        -1
                    ),
                    AnalyseData("人均消费", consumeAvg, 2),
                    AnalyseData("储值充值", cardMoneyRecharge, 2),
                    AnalyseData("储值新开", cardNumNew, -1),
                    AnalyseData("储值续充", cardNumRecharge, -1),
                    AnalyseData("总钟数", colckNumTotal, 1),
                    AnalyseData("均点", clockNumAvg.getOe(), 1)
                )
            }
            adapterCreate(R.layout.item_analyse_type, data) { val holder = this; val item = this.item!!
                holder.setText(R.id.analyse_type_title, item.name)
                // A null value shows as an empty string here, where the card lists show 0.
                holder.setText(R.id.analyse_type_value, item.value?.toString().orEmpty())
            }.withRecyclerView(findViewById<RecyclerView>(R.id.analyse_detail_type_info_rv))
            // The trend chart opens on the business income series, with 元 as the unit.
            showData(dataSeven?.chartBusiIncome, "营业额", "元")
        }
    }

    /**
     * Draws a day-value series on the trend chart and sets its caption. With up to 8 points the
     * caption gets the 近7日 prefix, as in 近7日 营业额（元）; with 9 or more points it reads 营业额（元）. A null
     * list counts as empty, so it gets the prefixed caption.
     */
    fun showData(src: List<ResAnalyseBusinessModel.DayValue?>?, title: String, unit: String) {
        findViewById<LineChart>(R.id.analyse_detail_chart).withData(src, title)
        if (src.orEmpty().size <= 8) {
            findViewById<TextView>(R.id.analyse_detail_tips).text =
                String.format("近7日 %s（%s）", title, unit)
        } else {
            findViewById<TextView>(R.id.analyse_detail_tips).text =
                String.format("%s（%s）", title, unit)
        }
    }
}
