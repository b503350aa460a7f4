// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts): a bar chart with its bars
// across. The x axis (the categories) runs down the left side (right for the TOP positions); the
// right axis labels the values under the bars, the left axis above them.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.renderer.HorizontalBarChartRenderer

/**
 * HorizontalBarChart: TOP and TOP_INSIDE put the category labels in one column outside the content
 * on the right, and every other position puts them on the left, so BOTH_SIDED draws one side only
 * and the INSIDE positions also shrink the content. MPAndroidChart draws BOTH_SIDED labels on both
 * sides and keeps INSIDE labels within the content area.
 */
class HorizontalBarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BarLineChartBase<BarData>(context, attrs) {
    init {
        renderer = HorizontalBarChartRenderer(this, animator, viewPortHandler)
    }

    // Categories (x) go down the chart, values (y) across it.
    internal fun pixelX(x: Float): Float {
        val rect = viewPortHandler.contentRect
        return rect.top + (x - xLow) / (xHigh - xLow) * rect.height()
    }

    internal fun pixelY(y: Float): Float {
        val rect = viewPortHandler.contentRect
        return rect.left + (y - yLow) / (yHigh - yLow) * rect.width()
    }

    override fun drawChart(canvas: Canvas, data: BarData) {
        updateRanges(data, data.barWidth / 2 + 0.25f)
        val rect = viewPortHandler.contentRect
        val xPaint = labelPaint(xAxis)
        val categoryWidth = (xLabels().maxOfOrNull { xPaint.measureText(xAxis.format(it)) } ?: 0f) + dp(6f)
        val onRight = xAxis.position == XAxis.XAxisPosition.TOP || xAxis.position == XAxis.XAxisPosition.TOP_INSIDE
        if (xAxis.isEnabled) if (onRight) rect.right -= categoryWidth else rect.left += categoryWidth
        val valueHeight = { p: Paint -> p.fontSpacing + dp(2f) }
        if (axisRight.isEnabled) rect.bottom -= valueHeight(labelPaint(axisRight))
        if (axisLeft.isEnabled) rect.top += valueHeight(labelPaint(axisLeft))
        // Grid lines, under the bars.
        if (xAxis.isEnabled && xAxis.gridShown) {
            xLabels().forEach { canvas.drawLine(rect.left, pixelX(it), rect.right, pixelX(it), gridPaintOf(xAxis)) }
        }
        for (axis in listOf(axisLeft, axisRight)) {
            if (!axis.isEnabled || !axis.gridShown) continue
            valueLabels().forEach { canvas.drawLine(pixelY(it), rect.top, pixelY(it), rect.bottom, gridPaintOf(axis)) }
        }
        drawDataClipped(canvas)
        if (xAxis.isEnabled) {
            xPaint.textAlign = if (onRight) Paint.Align.LEFT else Paint.Align.RIGHT
            val x = if (onRight) rect.right + dp(3f) else rect.left - dp(3f)
            for (v in xLabels()) {
                canvas.drawText(xAxis.format(v), x, pixelX(v) - (xPaint.ascent() + xPaint.descent()) / 2, xPaint)
            }
        }
        if (axisRight.isEnabled) {
            val p = labelPaint(axisRight).apply { textAlign = Paint.Align.CENTER }
            valueLabels().forEach { canvas.drawText(axisRight.format(it), pixelY(it), rect.bottom - p.ascent() + dp(2f), p) }
        }
        if (axisLeft.isEnabled) {
            val p = labelPaint(axisLeft).apply { textAlign = Paint.Align.CENTER }
            valueLabels().forEach { canvas.drawText(axisLeft.format(it), pixelY(it), rect.top - p.descent() - dp(2f), p) }
        }
    }
}
