package com.torvivo.www.ui.view.chart

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.renderer.HorizontalBarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Horizontal bar renderer: both ends of each bar are rounded.
 */
class CustomHorizontalBarChartRenderer(
    chart: HorizontalBarChart, animator: ChartAnimator, viewPortHandler: ViewPortHandler
) : HorizontalBarChartRenderer(chart, animator, viewPortHandler) {

    override fun drawBar(c: Canvas, bar: RectF, paint: Paint) {
        // The corner radius is half the bar's thickness, so both ends are round.
        val r = bar.height() / 2
        c.drawRoundRect(bar, r, r, paint)
    }
}
