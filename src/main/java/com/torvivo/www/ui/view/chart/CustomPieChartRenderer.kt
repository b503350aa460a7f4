package com.torvivo.www.ui.view.chart

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.renderer.PieChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Ring chart renderer: each slice is a round-ended arc, with a small gap between slices.
 */
class CustomPieChartRenderer(chart: PieChart, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
    PieChartRenderer(chart, animator, viewPortHandler) {

    override fun drawSlice(c: Canvas, start: Float, sweep: Float, paint: Paint) {
        val width = radius - holeRadius
        val mid = (radius + holeRadius) / 2
        // The round ends stick out by half the ring's width, so the arc is shortened by that angle
        // plus a small gap. A single full slice stays a closed ring.
        val capAngle = if (sweep >= 360f) 0f else Math.toDegrees((width / 2 + GAP) / mid.toDouble()).toFloat()
        val drawn = (sweep - capAngle * 2).coerceAtLeast(0.1f)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = width
        paint.strokeCap = if (sweep >= 360f) Paint.Cap.BUTT else Paint.Cap.ROUND
        c.drawArc(RectF(centerX - mid, centerY - mid, centerX + mid, centerY + mid), start + capAngle, drawn, false, paint)
    }

    companion object {
        // Gap at each end of a slice, in pixels along the ring.
        private const val GAP = 2f
    }
}
