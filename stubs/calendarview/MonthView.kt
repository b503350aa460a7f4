// Stand-in for the CalendarView library (com.haibin.calendarview): a month as rows of weeks; the
// subclass draws each day.
package com.haibin.calendarview

import android.content.Context
import android.graphics.Canvas

abstract class MonthView(context: Context) : BaseView(context) {
    // Draws the chosen day's background; returning true lets the mark be drawn too.
    abstract fun onDrawSelected(canvas: Canvas, calendar: Calendar?, x: Int, y: Int, hasScheme: Boolean): Boolean

    abstract fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int)

    abstract fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean)

    override fun drawCell(canvas: Canvas, day: Calendar, x: Int, y: Int, isSelected: Boolean, hasScheme: Boolean) {
        val drawScheme = !isSelected || onDrawSelected(canvas, day, x, y, hasScheme)
        if (hasScheme && drawScheme) onDrawScheme(canvas, day, x, y)
        onDrawText(canvas, day, x, y, hasScheme, isSelected)
    }
}
