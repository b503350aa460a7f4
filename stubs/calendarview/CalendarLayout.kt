// Stand-in for the CalendarView library (com.haibin.calendarview): the container of a calendar
// and the content below it, stacked vertically.
package com.haibin.calendarview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class CalendarLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }
}
