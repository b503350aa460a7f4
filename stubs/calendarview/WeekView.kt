// Stand-in for the CalendarView library (com.haibin.calendarview): one week in a single row; the
// subclass draws each day from its x alone.
package com.haibin.calendarview

import android.content.Context
import android.graphics.Canvas

abstract class WeekView(context: Context) : BaseView(context) {
    // Draws the chosen day's background; returning true lets the mark be drawn too.
    abstract fun onDrawSelected(canvas: Canvas, calendar: Calendar?, x: Int, hasScheme: Boolean): Boolean

    abstract fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int)

    abstract fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, hasScheme: Boolean, isSelected: Boolean)

    override fun drawCell(canvas: Canvas, day: Calendar, x: Int, y: Int, isSelected: Boolean, hasScheme: Boolean) {
        val drawScheme = !isSelected || onDrawSelected(canvas, day, x, hasScheme)
        if (hasScheme && drawScheme) onDrawScheme(canvas, day, x)
        onDrawText(canvas, day, x, hasScheme, isSelected)
    }
}
