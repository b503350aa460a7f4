// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts): the base of charts with x and
// y axes. It works out the x window and the y range on show, draws the grid and the axis labels,
// and scrolls sideways when only part of the x range fits.
package com.github.mikephil.charting.charts

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.Entry
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

abstract class BarLineChartBase<T : ChartData<out DataSet<out Entry>>>(context: Context, attrs: AttributeSet?) :
    Chart<T>(context, attrs) {
    val axisLeft = YAxis()
    val axisRight = YAxis()
    private var maxVisibleRange = Float.MAX_VALUE
    private var lowestX = Float.NaN
    private var lastTouchX = 0f
    // The x window, the y range and the y label step on show, worked out on each draw.
    internal var xLow = 0f
    internal var xHigh = 1f
    internal var yLow = 0f
    internal var yHigh = 1f
    internal var yStep = 1f
    internal val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    // The stand-in never zooms, so the three zoom settings change nothing.
    fun setScaleEnabled(enabled: Boolean) {
    }

    fun setDoubleTapToZoomEnabled(enabled: Boolean) {
    }

    fun setPinchZoom(enabled: Boolean) {
    }

    // Offsets are worked out from the labels on every draw, so there is nothing to reset.
    fun resetViewPortOffsets() {
    }

    // Shows the whole x range again.
    fun fitScreen() {
        maxVisibleRange = Float.MAX_VALUE
        lowestX = Float.NaN
        invalidate()
    }

    fun setVisibleXRangeMaximum(range: Float) {
        maxVisibleRange = range
        invalidate()
    }

    // Scrolls so the window starts at x.
    fun moveViewToX(x: Float) {
        lowestX = x
        invalidate()
    }

    // Works out the window from the entries' x range, widened by pad each side, and a y range
    // from zero or the axis minimum up to a round value above the highest entry.
    internal fun updateRanges(d: T, pad: Float) {
        val minX = d.xMin - pad
        val maxX = d.xMax + pad
        val range = min(maxX - minX, maxVisibleRange)
        xLow = if (lowestX.isNaN()) minX else lowestX.coerceIn(minX, maxX - range)
        xHigh = xLow + range
        if (xHigh <= xLow) {
            xLow -= 0.5f
            xHigh += 0.5f
        }
        yLow = if (axisLeft.minimumSet) axisLeft.axisMinimum else min(d.yMin, 0f)
        val top = max(d.yMax, yLow)
        val raw = max(top - yLow, 1e-3f) / max(axisLeft.labelCount - 1, 1)
        val magnitude = 10f.pow(floor(log10(raw)))
        yStep = listOf(1f, 2f, 5f, 10f).map { it * magnitude }.first { it >= raw }
        yHigh = yLow + max(ceil((top - yLow) / yStep), 1f) * yStep
    }

    // Widest label of a value axis.
    internal fun valueLabelWidth(axis: AxisBase): Float {
        val paint = labelPaint(axis)
        return generateSequence(yLow) { it + yStep }.takeWhile { it <= yHigh + yStep / 2 }
            .maxOf { paint.measureText(axis.format(it)) }
    }

    // Values of the value axis labels, from the lowest to the highest.
    internal fun valueLabels() = generateSequence(yLow) { it + yStep }.takeWhile { it <= yHigh + yStep / 2 }.toList()

    // x values of the category labels in the window, at whole numbers.
    internal fun xLabels(): List<Float> {
        val step = max(1f, ceil((xHigh - xLow) / max(xAxis.labelCount, 1)))
        return generateSequence(ceil(xLow)) { it + step }.takeWhile { it <= xHigh }.toList()
    }

    internal fun gridPaintOf(axis: AxisBase) = gridPaint.apply {
        color = axis.gridColor
        pathEffect = axis.gridDash
        strokeWidth = dp(0.5f)
    }

    // A drag scrolls the window when only part of the x range is on show.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val d = dataOrNull ?: return false
        if (xHigh - xLow >= d.xMax - d.xMin) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastTouchX = event.x
            MotionEvent.ACTION_MOVE -> {
                val perPixel = (xHigh - xLow) / max(viewPortHandler.contentRect.width(), 1f)
                lowestX = xLow - (event.x - lastTouchX) * perPixel
                lastTouchX = event.x
                invalidate()
            }
        }
        return true
    }

    // Has the renderer draw the data, clipped to the content area.
    internal fun drawDataClipped(canvas: Canvas) {
        val rect = viewPortHandler.contentRect
        canvas.save()
        canvas.clipRect(rect)
        renderer?.drawData(canvas)
        renderer?.drawValues(canvas)
        canvas.restore()
    }
}
