// Stand-in for MPAndroidChart (com.github.mikephil.charting.data): entries, data sets and the data
// a chart shows.
package com.github.mikephil.charting.data

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.formatter.ValueFormatter

open class Entry(var x: Float, var y: Float)

class BarEntry(x: Float, y: Float) : Entry(x, y)

// A pie slice: its value is the entry's y.
class PieEntry(value: Float, var label: String?) : Entry(0f, value) {
    val value: Float get() = y
}

open class DataSet<T : Entry>(values: List<T>?, var label: String?) {
    val values: List<T> = values.orEmpty()
    var colors: List<Int> = listOf(Color.rgb(140, 234, 255))
    var valueFormatter: ValueFormatter? = null
    // Value text size in dp.
    var valueTextSize = 13f
    var valueTextColor = Color.BLACK
    internal var valuesShown = true

    // One colour for the whole set.
    var color: Int
        get() = colors.first()
        set(value) {
            colors = listOf(value)
        }

    // Colours given as colour resource ids.
    fun setColors(colorRes: IntArray, context: Context) {
        colors = colorRes.map { ContextCompat.getColor(context, it) }
    }

    fun setDrawValues(enabled: Boolean) {
        valuesShown = enabled
    }

    // Colour of the entry at index, the colours taken in turn.
    internal fun colorAt(index: Int) = colors[index % colors.size]

    internal fun format(value: Float) = valueFormatter?.getFormattedValue(value) ?: String.format("%.1f", value)
}

class LineDataSet(values: List<Entry>?, label: String?) : DataSet<Entry>(values, label) {
    enum class Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    var mode = Mode.LINEAR
    var cubicIntensity = 0.2f
    // Circle radius and line width in dp.
    var circleRadius = 4f
    var circleColor = Color.rgb(140, 234, 255)
    var circleHoleColor = Color.WHITE
    var lineWidth = 1f
    var fillDrawable: Drawable? = null
    internal var circlesShown = true
    internal var filled = false

    fun setDrawCircles(enabled: Boolean) {
        circlesShown = enabled
    }

    fun setDrawFilled(enabled: Boolean) {
        filled = enabled
    }

    // The stand-in draws no highlight lines, so these two settings have nothing to change.
    fun setDrawVerticalHighlightIndicator(enabled: Boolean) {
    }

    fun setDrawHorizontalHighlightIndicator(enabled: Boolean) {
    }
}

class BarDataSet(values: List<BarEntry>?, label: String?) : DataSet<BarEntry>(values, label)

class PieDataSet(values: List<PieEntry>?, label: String?) : DataSet<PieEntry>(values, label)

open class ChartData<T : DataSet<out Entry>>(val dataSets: List<T>) {
    var xMin = 0f
        private set
    var xMax = 0f
        private set
    var yMin = 0f
        private set
    var yMax = 0f
        private set

    val entryCount: Int get() = dataSets.sumOf { it.values.size }

    init {
        notifyDataChanged()
    }

    // Works the bounds of the entries out again.
    fun notifyDataChanged() {
        val all = dataSets.flatMap { it.values }
        xMin = all.minOfOrNull { it.x } ?: 0f
        xMax = all.maxOfOrNull { it.x } ?: 0f
        yMin = all.minOfOrNull { it.y } ?: 0f
        yMax = all.maxOfOrNull { it.y } ?: 0f
    }

    fun setValueFormatter(formatter: ValueFormatter) {
        dataSets.forEach { it.valueFormatter = formatter }
    }
}

class LineData(dataSets: List<LineDataSet>) : ChartData<LineDataSet>(dataSets)

class BarData(dataSets: List<BarDataSet>) : ChartData<BarDataSet>(dataSets) {
    // Bar thickness in x units.
    var barWidth = 0.85f
}

class PieData(dataSet: PieDataSet) : ChartData<PieDataSet>(listOf(dataSet))
