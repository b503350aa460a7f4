// Stand-in for the CalendarView library (com.haibin.calendarview): what month and week views
// share: a grid of day cells with seven columns, the paints their subclasses draw with, and the
// choice of a day by a tap.
package com.haibin.calendarview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View

@SuppressLint("ViewConstructor")
abstract class BaseView(context: Context) : View(context) {
    protected var mItemWidth = 0
    protected var mItemHeight = (52 * resources.displayMetrics.density).toInt()
    protected var mTextBaseLine = 0f
    protected var mSelectedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected var mSelectTextPaint = textPaint(Color.WHITE)
    protected var mCurDayTextPaint = textPaint(Color.RED)
    protected var mSchemeTextPaint = textPaint(Color.BLACK)
    protected var mOtherMonthTextPaint = textPaint(Color.LTGRAY)
    protected var mCurMonthTextPaint = textPaint(Color.BLACK)

    // The days on show, row by row, and the chosen one.
    internal var days: List<Calendar> = emptyList()
    internal var selected: Calendar? = null
    internal var onDayTapped: ((Calendar) -> Unit)? = null

    init {
        mSelectedPaint.color = Color.LTGRAY
    }

    private fun textPaint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        textAlign = Paint.Align.CENTER
        textSize = 14 * resources.displayMetrics.scaledDensity
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val rows = (days.size + 6) / 7
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * mItemHeight)
    }

    override fun onDraw(canvas: Canvas) {
        mItemWidth = width / 7
        val fm = mCurMonthTextPaint.fontMetrics
        mTextBaseLine = mItemHeight / 2f - (fm.ascent + fm.descent) / 2
        days.forEachIndexed { i, day ->
            drawCell(canvas, day, i % 7 * mItemWidth, i / 7 * mItemHeight, day.toString() == selected?.toString(), day.hasScheme())
        }
    }

    // Draws one cell at (x, y) through the subclass's hooks.
    internal abstract fun drawCell(canvas: Canvas, day: Calendar, x: Int, y: Int, isSelected: Boolean, hasScheme: Boolean)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP && mItemWidth > 0) {
            val col = (event.x / mItemWidth).toInt().coerceIn(0, 6)
            val index = (event.y / mItemHeight).toInt() * 7 + col
            days.getOrNull(index)?.let { onDayTapped?.invoke(it) }
        }
        return true
    }
}
