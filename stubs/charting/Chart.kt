// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts): the base of every chart. It
// holds the data and the components, and has its renderer draw the data in the content area.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.components.ComponentBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.renderer.DataRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

abstract class Chart<T : ChartData<out DataSet<out Entry>>>(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {
    private var chartData: T? = null
    internal val dataOrNull: T? get() = chartData

    // The data on show; reading it before any is set fails.
    @set:JvmName("setChartData")
    var data: T
        get() = chartData ?: throw IllegalStateException("the chart has no data")
        set(value) {
            chartData = value
            notifyDataSetChanged()
        }

    var description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    val animator = ChartAnimator()
    val viewPortHandler = ViewPortHandler()
    var renderer: DataRenderer? = null
    // Taps highlight nothing in the stand-in; the setting is only kept.
    var isHighlightPerTapEnabled = true

    fun setData(data: T) {
        this.data = data
    }

    fun setHardwareAccelerationEnabled(enabled: Boolean) {
        setLayerType(if (enabled) LAYER_TYPE_HARDWARE else LAYER_TYPE_SOFTWARE, null)
    }

    // Removes the data.
    fun clear() {
        chartData = null
        invalidate()
    }

    // Takes changed data into account and draws again.
    fun notifyDataSetChanged() {
        chartData?.notifyDataChanged()
        invalidate()
    }

    internal fun dp(value: Float) = value * resources.displayMetrics.density

    // A paint for a component's labels.
    internal fun labelPaint(component: ComponentBase) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = dp(component.textSize)
        color = component.textColor
    }

    override fun onDraw(canvas: Canvas) {
        val d = chartData ?: return
        viewPortHandler.contentRect.set(paddingLeft.toFloat(), paddingTop.toFloat(),
            (width - paddingRight).toFloat(), (height - paddingBottom).toFloat())
        drawChart(canvas, d)
    }

    // Draws the chart into viewPortHandler.contentRect, which it may shrink for its labels.
    internal abstract fun drawChart(canvas: Canvas, data: T)
}
