// Stand-in for the CalendarView library (com.haibin.calendarview): a month calendar with a week
// bar. A sideways swipe turns the month, a tap chooses a day, and marked days show their scheme.
// The layout may name the month view class in the month_view attribute.
package com.haibin.calendarview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import com.torvivo.www.R
import kotlin.math.abs

/**
 * Builds the shown month as whole weeks starting on Sunday, turns months by a sideways fling, and
 * passes each tapped day to the listener. Unlike the library, this stub never calls
 * onCalendarOutOfRange, because it sets no date range.
 */
class CalendarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    interface OnCalendarSelectListener {
        fun onCalendarOutOfRange(calendar: Calendar?)

        fun onCalendarSelect(calendar: Calendar?, isClick: Boolean)
    }

    private val today = Calendar.of(java.util.Calendar.getInstance())
    val curYear get() = today.year
    val curMonth get() = today.month
    val curDay get() = today.day

    private val monthView: MonthView
    private var listener: OnCalendarSelectListener? = null
    private var schemes: Map<String, Calendar> = emptyMap()
    // First day of the month on show.
    private val shown = java.util.Calendar.getInstance().apply { set(java.util.Calendar.DAY_OF_MONTH, 1) }

    private val swipe = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, vx: Float, vy: Float): Boolean {
            if (abs(vx) <= abs(vy)) return false
            shown.add(java.util.Calendar.MONTH, if (vx < 0) 1 else -1)
            showMonth()
            return true
        }
    })

    init {
        orientation = VERTICAL
        // In this stub the week bar always starts on Sunday, while the library lets the layout
        // choose the first day of the week.
        val weekBar = LinearLayout(context)
        "日一二三四五六".forEach { name ->
            weekBar.addView(TextView(context).apply {
                text = name.toString()
                gravity = Gravity.CENTER
                setTextColor(Color.GRAY)
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        addView(weekBar)
        val a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView)
        val className = a.getString(R.styleable.CalendarView_month_view)
        a.recycle()
        monthView = className?.let {
            Class.forName(it).getConstructor(Context::class.java).newInstance(context) as MonthView
        } ?: DefaultMonthView(context)
        monthView.selected = today
        monthView.onDayTapped = { day -> select(day, true) }
        addView(monthView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        showMonth()
    }

    fun setOnCalendarSelectListener(listener: OnCalendarSelectListener) {
        this.listener = listener
    }

    // Marks days; each key is the day's toString().
    fun setSchemeDate(schemes: Map<String, Calendar>) {
        this.schemes = schemes
        showMonth()
    }

    // Turns to the current month and chooses today.
    fun scrollToCurrent(smoothScroll: Boolean) {
        // This stub ignores smoothScroll, while the library animates the scroll when it is true.
        shown.set(today.year, today.month - 1, 1)
        select(today, false)
    }

    private fun select(day: Calendar, isClick: Boolean) {
        monthView.selected = day
        if (day.year != shown.get(java.util.Calendar.YEAR) || day.month != shown.get(java.util.Calendar.MONTH) + 1) {
            shown.set(day.year, day.month - 1, 1)
        }
        showMonth()
        listener?.onCalendarSelect(day, isClick)
    }

    // Lays out the shown month in whole weeks from Sunday, with the neighbouring months' days.
    private fun showMonth() {
        val month = shown.get(java.util.Calendar.MONTH)
        val c = shown.clone() as java.util.Calendar
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK))
        val days = mutableListOf<Calendar>()
        do {
            repeat(7) {
                days += Calendar.of(c, c.get(java.util.Calendar.MONTH) == month).also { day ->
                    schemes[day.toString()]?.let {
                        day.scheme = it.scheme
                        day.schemeColor = it.schemeColor
                    }
                }
                c.add(java.util.Calendar.DAY_OF_MONTH, 1)
            }
        } while (c.get(java.util.Calendar.MONTH) == month)
        monthView.days = days
        monthView.requestLayout()
        monthView.invalidate()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (swipe.onTouchEvent(ev)) return true
        return super.dispatchTouchEvent(ev)
    }

    // The month view used when the layout names none: a circle behind the chosen day and a dot
    // under marked days.
    private class DefaultMonthView(context: Context) : MonthView(context) {
        private val dot = Paint(Paint.ANTI_ALIAS_FLAG)

        override fun onDrawSelected(canvas: Canvas, calendar: Calendar?, x: Int, y: Int, hasScheme: Boolean): Boolean {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, mItemHeight / 3f, mSelectedPaint)
            return true
        }

        override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) {
            dot.color = calendar.schemeColor
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight * 0.85f, mItemHeight / 20f, dot)
        }

        override fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean) {
            val paint = when {
                isSelected -> mSelectTextPaint
                calendar.isCurrentDay() -> mCurDayTextPaint
                calendar.isCurrentMonth() -> mCurMonthTextPaint
                else -> mOtherMonthTextPaint
            }
            canvas.drawText(calendar.day.toString(), x + mItemWidth / 2f, y + mTextBaseLine, paint)
        }
    }
}
