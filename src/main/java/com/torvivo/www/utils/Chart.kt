/*
 * Provides date helpers for report ranges and helpers that fill MPAndroidChart line and pie
 * charts. Line charts plot each day at its list index as x, and formatX maps that index back to
 * the day's date for axis labels. Pie input comes through getCashFlow, and PieChart.withData
 * detects the placeholder slice it makes for empty data to pick colours.
 */
package com.torvivo.www.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.torvivo.www.net.model.ResAnalyseBusinessModel
import com.torvivo.www.net.model.ResAnalysePaymentModel
import java.util.Calendar
import java.util.Date

/**
 * Parsed once at load; a pie with more than six slices reuses these colours in order.
 */
val COLORS_PIE = listOf("#F94B7A", "#8266FF", "#1ECFBC", "#6AA6FF", "#FFBC68", "#383838").map {
    Color.parseColor(it)
}

/**
 * Milliseconds in that many days, e.g. getDay(2) = 172,800,000; getDayBefore negates it for use
 * with dateBy.
 */
fun getDay(day: Int)  = day * 3600 * 24 * 1000
fun getDayBefore(dayBefore: Int) = -dayBefore * 3600 * 24 * 1000

/**
 * Adds a millisecond offset to now, e.g. dateBy(getDayBefore(7)) is seven days ago.
 */
fun dateBy(offset: Int): Date {
    return Date().apply {
        time += offset
    }
}

val monthFirst: Date
    get() = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, 1)
    }.time

/**
 * Adding the month first also holds on the 31st: on Jan 31 the add clamps to Feb 28 or 29, and day
 * 0 then gives Jan 31.
 */
val monthEnd: Date
    get() = Calendar.getInstance().apply {
        add(Calendar.MONTH, 1)
        // 下月第 0 天即本月最后一天
        set(Calendar.DAY_OF_MONTH, 0)
    }.time

val monthLastEnd: Date
    get() {
        return Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, 1)
            add(Calendar.DAY_OF_MONTH, -1)
        }.time
    }

/**
 * Like its neighbours, this is computed on each read, so it follows the current month.
 */
val monthLastFirst: Date
    get() = Calendar.getInstance().apply {
        add(Calendar.MONTH, -1)
        set(Calendar.DAY_OF_MONTH, 1)
    }.time

/**
 * Shifts c itself and returns its time, so a passed-in Calendar keeps the change; the default is a
 * new Calendar per call.
 */
fun dateBy(offset: Int, unit: Int = Calendar.DAY_OF_MONTH, c: Calendar = Calendar.getInstance()): Date {
    c.add(unit, offset)
    return c.time
}

fun Chart<*>.update() {
    notifyDataSetChanged()
    invalidate()
}

fun  Chart<*>.formatX(block: (xValue: Float) -> String) {
    xAxis.valueFormatter = object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return block(value)
        }
    }
}

fun LineChart.withData(src: List<ResAnalyseBusinessModel.DayValue?>?, title: String) {
    val set = LineDataSet(getEntry(src), title).apply {
        mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        valueTextSize = 10f
        valueTextColor = Color.parseColor("#9B9B9B")
        cubicIntensity = 0.2f //曲线弧度
        setDrawValues(true)
        setDrawCircles(true)
        circleRadius = 4f

        circleHoleColor = Color.parseColor("#4CA1FF")
        circleColor = Color.parseColor("#4CA1FF")
        lineWidth = 2f
        color = Color.parseColor("#4CA1FF")

        setDrawFilled(true)

        // Three equal stops, so the fill is a flat tint, not a gradient.
        var mFillColorStyleList = intArrayOf(
                Color.parseColor("#153DB5FF"),
                Color.parseColor("#153DB5FF"),
                Color.parseColor("#153DB5FF"))
        fillDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, mFillColorStyleList)
        setDrawVerticalHighlightIndicator(false)
        setDrawHorizontalHighlightIndicator(false)
        valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Default locale, two decimals, e.g. 3.5 shows as 3.50.
                return java.lang.String.format("%.2f", value)
            }
        }
    }
    data = LineData(listOf(set))
    // Labels turn x back into a list index, which matches getEntry's use of the index as x.
    formatX { xValue -> formatX(src, xValue) }

    description.isEnabled = false
    resetViewPortOffsets()
    fitScreen()
    data?.notifyDataChanged()
    notifyDataSetChanged()
    // Shows at most seven x units, scrolled to the end, so 30 entries start the view at x = 24.
    // This must follow the data notifications, which set the new x range.
    setVisibleXRangeMaximum(7F)
    moveViewToX(data.entryCount.toFloat() - 6)
}

/**
 * A null list gives an empty list; a null item or value plots as 0.
 */
fun getEntry(src: List<ResAnalyseBusinessModel.DayValue?>?) = src?.mapIndexed { index, dayValue ->
    Entry(index.floatValue, dayValue?.value?.floatValue ?: 0.0f)
    }.orEmpty().toMutableList()

fun getX(src: List<ResAnalyseBusinessModel.DayValue?>?) = src?.mapIndexed { index, dayValue ->  index to dayValue
}.orEmpty().toMap()

/**
 * toInt() truncates x to an index. An index outside the list gives a null day that still goes to
 * transFormatDate, and the map is rebuilt for each label.
 */
fun formatX(src: List<ResAnalyseBusinessModel.DayValue?>?, xValue: Float) = getX(src)[xValue.toInt()]?.day.transFormatDate("yyyy-MM-dd", "MM.dd")

fun LineDataSet.withColor(color: Int) : LineDataSet {
    this.color = color
    this.circleColor = color
    return this
}

fun PieChart.withData(src: List<PieEntry>?, title: String? = null) {
    clear()
    val set = PieDataSet(src, title)
    src?.run {
        // Matches only getCashFlow's single placeholder slice, which gets two pale colours instead
        // of COLORS_PIE.
        if (size == 1 && get(0)?.label == "空数据") {
            set.colors = listOf(Color.parseColor("#F7F9FB"), Color.parseColor("#F7F9FB"))
        } else {
            set.colors = COLORS_PIE
        }
    } ?: run {
        set.colors = COLORS_PIE
    }
    data = PieData(set)
    // Every value formats as an empty string, so slices show no numbers.
    data.setValueFormatter(object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return ""
        }
    })
    description = Description().apply {
        isEnabled = false
    }
    update()
}

fun getCashFlow(src: List<ResAnalysePaymentModel.CashFlow?>?): MutableList<PieEntry> {
    // An empty list becomes one weight-1 "空数据" slice, which PieChart.withData recognises. A null
    // list gets the same placeholder slice.
    return if (src.isNullOrEmpty()) {
        mutableListOf(PieEntry(1f,"空数据" ))
    } else {
        // A null item or value becomes a zero-weight slice labelled with payName, which may be
        // null.
        src!!.map {
            PieEntry(it?.value?.floatValue ?: 0.0f, it?.payName)
        }.toMutableList()
    }
}

// Call form list.getCashFlow().
@JvmName("getCashFlowOf") fun List<ResAnalysePaymentModel.CashFlow?>?.getCashFlow() = getCashFlow(this)

/**
 * Exact payment names map to their colours; null and any other name get the dark default.
 */
private fun getPayColor(payColor: String?): Int {
    return when (payColor) {
        "支付宝" -> {
            Color.parseColor("#3C90F7")
        }
        "微信" -> {
            Color.parseColor("#5EBE67")
        }
        "现金" -> {
            Color.parseColor("#E05667")
        }
        "抖音" -> {
            Color.parseColor("#7C4BD8")
        }
        "银联" -> {
            Color.parseColor("#E83411")
        }
        "美团" -> {
            Color.parseColor("#F4CD49")
        }
        else -> {
            Color.parseColor("#222222")
        }
    }
}
