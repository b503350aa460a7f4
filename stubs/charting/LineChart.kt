// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts): a line chart, x across and y
// up, with the x labels below or above and the y labels on the left and right.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.renderer.LineChartRenderer

class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BarLineChartBase<LineData>(context, attrs) {
    init {
        renderer = LineChartRenderer(this, animator, viewPortHandler)
    }

    internal fun pixelX(x: Float): Float {
        val rect = viewPortHandler.contentRect
        return rect.left + (x - xLow) / (xHigh - xLow) * rect.width()
    }

    internal fun pixelY(y: Float): Float {
        val rect = viewPortHandler.contentRect
        return rect.bottom - (y - yLow) / (yHigh - yLow) * rect.height()
    }

    override fun drawChart(canvas: Canvas, data: LineData) {
        updateRanges(data, 0f)
        val rect = viewPortHandler.contentRect
        val xPaint = labelPaint(xAxis).apply { textAlign = Paint.Align.CENTER }
        val xLabelHeight = xPaint.fontSpacing + dp(xAxis.yOffset)
        if (xAxis.isEnabled) when (xAxis.position) {
            XAxis.XAxisPosition.BOTTOM -> rect.bottom -= xLabelHeight
            XAxis.XAxisPosition.TOP -> rect.top += xLabelHeight
            XAxis.XAxisPosition.BOTH_SIDED -> rect.inset(0f, xLabelHeight)
            else -> {}
        }
        if (axisLeft.isEnabled && axisLeft.labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            rect.left += valueLabelWidth(axisLeft) + dp(4f)
        }
        if (axisRight.isEnabled && axisRight.labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            rect.right -= valueLabelWidth(axisRight) + dp(4f)
        }
        // Grid lines, under the data.
        for (axis in listOf(axisLeft, axisRight)) {
            if (!axis.isEnabled || !axis.gridShown) continue
            valueLabels().forEach { canvas.drawLine(rect.left, pixelY(it), rect.right, pixelY(it), gridPaintOf(axis)) }
        }
        if (xAxis.isEnabled && xAxis.gridShown) {
            xLabels().forEach { canvas.drawLine(pixelX(it), rect.top, pixelX(it), rect.bottom, gridPaintOf(xAxis)) }
        }
        drawDataClipped(canvas)
        // Axis labels, over the data.
        if (xAxis.isEnabled) {
            val baselines = when (xAxis.position) {
                XAxis.XAxisPosition.BOTTOM -> listOf(rect.bottom + xLabelHeight - xPaint.descent())
                XAxis.XAxisPosition.TOP -> listOf(rect.top - dp(xAxis.yOffset) - xPaint.descent())
                XAxis.XAxisPosition.BOTH_SIDED ->
                    listOf(rect.bottom + xLabelHeight - xPaint.descent(), rect.top - dp(xAxis.yOffset) - xPaint.descent())
                XAxis.XAxisPosition.BOTTOM_INSIDE -> listOf(rect.bottom - dp(xAxis.yOffset) - xPaint.descent())
                XAxis.XAxisPosition.TOP_INSIDE -> listOf(rect.top + dp(xAxis.yOffset) - xPaint.ascent())
            }
            for (x in xLabels()) baselines.forEach { canvas.drawText(xAxis.format(x), pixelX(x), it, xPaint) }
        }
        drawYLabels(canvas, axisLeft, true)
        // The right axis shows the range that updateRanges works out from axisLeft's minimum and
        // label count, so axisRight's own settings for those change nothing. MPAndroidChart gives
        // each y axis its own range.
        drawYLabels(canvas, axisRight, false)
    }

    private fun drawYLabels(canvas: Canvas, axis: YAxis, left: Boolean) {
        if (!axis.isEnabled) return
        val rect = viewPortHandler.contentRect
        val inside = axis.labelPosition == YAxis.YAxisLabelPosition.INSIDE_CHART
        val paint = labelPaint(axis).apply {
            textAlign = if (left == inside) Paint.Align.LEFT else Paint.Align.RIGHT
        }
        val x = when {
            left && inside -> rect.left + dp(2f)
            left -> rect.left - dp(2f)
            inside -> rect.right - dp(2f)
            else -> rect.right + dp(2f)
        }
        // The label sits on its grid line, moved by the axis offset.
        valueLabels().forEach { canvas.drawText(axis.format(it), x, pixelY(it) + dp(axis.yOffset), paint) }
    }
}
