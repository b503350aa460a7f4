// Stand-in for MPAndroidChart (com.github.mikephil.charting.renderer): the renderers that draw a
// chart's data into its content area.
package com.github.mikephil.charting.renderer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * No renderer here reads the animator, so entries are always drawn at their full values.
 * MPAndroidChart scales drawing by the animator's phases.
 */
abstract class DataRenderer(protected val animator: ChartAnimator, protected val viewPortHandler: ViewPortHandler) {
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    abstract fun drawData(c: Canvas)

    abstract fun drawValues(c: Canvas)
}

// Draws each set as a line through its entries, with the area under it filled if asked, circles on
// the entries and their values above them.
open class LineChartRenderer(protected val chart: LineChart, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
    DataRenderer(animator, viewPortHandler) {
    private val path = Path()

    override fun drawData(c: Canvas) {
        val d = chart.dataOrNull ?: return
        for (set in d.dataSets) {
            val points = set.values.map { chart.pixelX(it.x) to chart.pixelY(it.y) }
            if (points.isEmpty()) continue
            path.reset()
            path.moveTo(points[0].first, points[0].second)
            for (i in 1 until points.size) {
                val (x0, y0) = points[i - 1]
                val (x1, y1) = points[i]
                when (set.mode) {
                    LineDataSet.Mode.LINEAR -> path.lineTo(x1, y1)
                    LineDataSet.Mode.STEPPED -> {
                        path.lineTo(x1, y0)
                        path.lineTo(x1, y1)
                    }
                    // Both curves bend between the points; the intensity sets how far the handles reach.
                    LineDataSet.Mode.HORIZONTAL_BEZIER, LineDataSet.Mode.CUBIC_BEZIER -> {
                        // Both modes give flat handles that reach dx in from each end. At the
                        // default intensity of 0.2, dx is 0.2 × 2.5 = half the gap, so both
                        // handles meet at the midpoint. That matches MPAndroidChart's
                        // HORIZONTAL_BEZIER, which ignores the intensity; its CUBIC_BEZIER instead
                        // slopes the handles toward the neighbouring points.
                        val dx = (x1 - x0) * max(set.cubicIntensity, 0.05f) * 2.5f
                        path.cubicTo(x0 + dx, y0, x1 - dx, y1, x1, y1)
                    }
                }
            }
            val fill = set.fillDrawable
            if (set.filled) {
                val bottom = viewPortHandler.contentRect.bottom
                val area = Path(path).apply {
                    lineTo(points.last().first, bottom)
                    lineTo(points[0].first, bottom)
                    close()
                }
                c.save()
                c.clipPath(area)
                if (fill != null) {
                    val r = viewPortHandler.contentRect
                    fill.setBounds(r.left.toInt(), r.top.toInt(), r.right.toInt(), r.bottom.toInt())
                    fill.draw(c)
                } else {
                    // With no drawable, the area takes the line colour at alpha 60. MPAndroidChart
                    // fills with the set's separate fill colour and fill alpha, and this stub has
                    // neither setting.
                    paint.style = Paint.Style.FILL
                    paint.color = set.color
                    paint.alpha = 60
                    c.drawPaint(paint)
                }
                c.restore()
            }
            paint.style = Paint.Style.STROKE
            paint.color = set.color
            paint.strokeWidth = chart.dp(set.lineWidth)
            c.drawPath(path, paint)
            if (set.circlesShown) {
                paint.style = Paint.Style.FILL
                val radius = chart.dp(set.circleRadius)
                for ((x, y) in points) {
                    paint.color = set.circleColor
                    c.drawCircle(x, y, radius, paint)
                    paint.color = set.circleHoleColor
                    c.drawCircle(x, y, radius / 2, paint)
                }
            }
        }
    }

    override fun drawValues(c: Canvas) {
        val d = chart.dataOrNull ?: return
        for (set in d.dataSets) {
            if (!set.valuesShown) continue
            valuePaint.textSize = chart.dp(set.valueTextSize)
            valuePaint.color = set.valueTextColor
            val lift = chart.dp(set.circleRadius) + chart.dp(3f)
            for (e in set.values) {
                c.drawText(set.format(e.y), chart.pixelX(e.x), chart.pixelY(e.y) - lift, valuePaint)
            }
        }
    }
}

// Draws each entry as a bar from zero out to its value, across the chart, with its value beside it.
open class HorizontalBarChartRenderer(
    protected val chart: HorizontalBarChart, animator: ChartAnimator, viewPortHandler: ViewPortHandler
) : DataRenderer(animator, viewPortHandler) {
    override fun drawData(c: Canvas) {
        val d = chart.dataOrNull ?: return
        paint.style = Paint.Style.FILL
        val half = d.barWidth / 2
        for (set in d.dataSets) {
            set.values.forEachIndexed { i, e ->
                val start = chart.pixelY(max(chart.yLow, 0f))
                val end = chart.pixelY(e.y)
                paint.color = set.colorAt(i)
                drawBar(c, RectF(min(start, end), chart.pixelX(e.x - half), max(start, end), chart.pixelX(e.x + half)), paint)
            }
        }
    }

    // Draws one bar.
    protected open fun drawBar(c: Canvas, bar: RectF, paint: Paint) {
        c.drawRect(bar, paint)
    }

    override fun drawValues(c: Canvas) {
        val d = chart.dataOrNull ?: return
        for (set in d.dataSets) {
            if (!set.valuesShown) continue
            valuePaint.textSize = chart.dp(set.valueTextSize)
            valuePaint.color = set.valueTextColor
            valuePaint.textAlign = Paint.Align.LEFT
            for (e in set.values) {
                val y = chart.pixelX(e.x) - (valuePaint.ascent() + valuePaint.descent()) / 2
                c.drawText(set.format(e.y), chart.pixelY(e.y) + chart.dp(4f), y, valuePaint)
            }
        }
    }
}

// Draws the slices as a ring (or a full disc without a hole), starting at the top and going
// clockwise, with the entries' labels and values in the middle of their slices.
open class PieChartRenderer(protected val chart: PieChart, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
    DataRenderer(animator, viewPortHandler) {
    private val path = Path()

    // Centre and radius of the pie in the content area.
    protected val centerX get() = viewPortHandler.contentRect.centerX()
    protected val centerY get() = viewPortHandler.contentRect.centerY()
    protected val radius get() = min(viewPortHandler.contentRect.width(), viewPortHandler.contentRect.height()) / 2 - chart.dp(4f)
    protected val holeRadius get() = radius * chart.holeRadius / 100f

    // Start and sweep angles of the slices.
    private fun slices(): List<Pair<Float, Float>> {
        val set = chart.dataOrNull?.dataSets?.firstOrNull() ?: return emptyList()
        val total = set.values.sumOf { it.value.toDouble() }.toFloat()
        if (total <= 0f) return emptyList()
        var angle = 270f
        return set.values.map { e -> (angle to e.value / total * 360f).also { angle += it.second } }
    }

    override fun drawData(c: Canvas) {
        val set = chart.dataOrNull?.dataSets?.firstOrNull() ?: return
        slices().forEachIndexed { i, (start, sweep) ->
            paint.color = set.colorAt(i)
            drawSlice(c, start, sweep, paint)
        }
    }

    // Draws one slice from start through sweep degrees.
    protected open fun drawSlice(c: Canvas, start: Float, sweep: Float, paint: Paint) {
        val outer = RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
        if (chart.roundedSlices && holeRadius > 0f) {
            // A thick arc with round ends along the middle of the ring.
            val mid = (radius + holeRadius) / 2
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = radius - holeRadius
            paint.strokeCap = Paint.Cap.ROUND
            c.drawArc(RectF(centerX - mid, centerY - mid, centerX + mid, centerY + mid), start, sweep, false, paint)
            return
        }
        paint.style = Paint.Style.FILL
        path.reset()
        if (holeRadius > 0f) {
            path.arcTo(outer, start, sweep)
            val r = holeRadius
            path.arcTo(RectF(centerX - r, centerY - r, centerX + r, centerY + r), start + sweep, -sweep)
        } else {
            path.moveTo(centerX, centerY)
            path.arcTo(outer, start, sweep)
        }
        path.close()
        c.drawPath(path, paint)
    }

    override fun drawValues(c: Canvas) {
        val set = chart.dataOrNull?.dataSets?.firstOrNull() ?: return
        valuePaint.textSize = chart.dp(set.valueTextSize)
        valuePaint.color = set.valueTextColor
        val mid = (radius + holeRadius) / 2
        slices().forEachIndexed { i, (start, sweep) ->
            val e = set.values[i]
            val a = Math.toRadians((start + sweep / 2).toDouble())
            val x = centerX + mid * cos(a).toFloat()
            var y = centerY + mid * sin(a).toFloat()
            if (chart.entryLabelsShown && !e.label.isNullOrEmpty()) {
                c.drawText(e.label!!, x, y, valuePaint)
                y += valuePaint.fontSpacing
            }
            val text = if (set.valuesShown) set.format(e.value) else ""
            if (text.isNotEmpty()) c.drawText(text, x, y, valuePaint)
        }
    }
}
