// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts): a pie or ring chart of one
// data set.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.renderer.PieChartRenderer

class PieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Chart<PieData>(context, attrs) {
    // Radius of the hole in percent of the pie's radius.
    var holeRadius = 50f
    // The stand-in draws no translucent ring around the hole and does not turn; these are only kept.
    var transparentCircleRadius = 55f
    var isRotationEnabled = true
    internal var entryLabelsShown = true
    internal var roundedSlices = false

    init {
        renderer = PieChartRenderer(this, animator, viewPortHandler)
    }

    fun setDrawEntryLabels(enabled: Boolean) {
        entryLabelsShown = enabled
    }

    // Whether slices are drawn with rounded ends.
    fun setDrawRoundedSlices(enabled: Boolean) {
        roundedSlices = enabled
    }

    override fun drawChart(canvas: Canvas, data: PieData) {
        renderer?.drawData(canvas)
        renderer?.drawValues(canvas)
    }
}
