// Stand-in for MPAndroidChart (com.github.mikephil.charting.components): the description, legend
// and axes of a chart.
package com.github.mikephil.charting.components

import android.graphics.Color
import android.graphics.DashPathEffect
import com.github.mikephil.charting.formatter.ValueFormatter

open class ComponentBase {
    var isEnabled = true
    // Text size in dp.
    var textSize = 10f
    var textColor = Color.BLACK
    // Shift of the labels in dp.
    @set:JvmName("setYOffsetValue")
    var yOffset = 5f

    fun setYOffset(offset: Float) {
        yOffset = offset
    }
}

// The stand-in draws no description or legend; they only hold whether they are on.
class Description : ComponentBase()

class Legend : ComponentBase()

open class AxisBase : ComponentBase() {
    var axisLineColor = Color.GRAY
    var gridColor = Color.LTGRAY
    var labelCount = 6
    var valueFormatter: ValueFormatter? = null
    internal var gridShown = true
    internal var gridDash: DashPathEffect? = null
    internal var minimumSet = false

    // Lowest value of the axis; unset, the axis starts at the lowest entry.
    var axisMinimum = 0f
        set(value) {
            field = value
            minimumSet = true
        }

    fun setDrawGridLines(enabled: Boolean) {
        gridShown = enabled
    }

    fun setGridDashedLine(effect: DashPathEffect) {
        gridDash = effect
    }

    // Labels are always drawn at their values here, so this setting changes nothing.
    fun setCenterAxisLabels(enabled: Boolean) {
    }

    internal fun format(value: Float) = valueFormatter?.getFormattedValue(value)
        ?: if (value == value.toInt().toFloat()) value.toInt().toString() else String.format("%.1f", value)
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    var position = XAxisPosition.TOP
}

class YAxis : AxisBase() {
    enum class YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    internal var labelPosition = YAxisLabelPosition.OUTSIDE_CHART

    fun setPosition(position: YAxisLabelPosition) {
        labelPosition = position
    }
}
