/*
 * Writes a picked Calendar into the input view as formatted date-time text.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.utils.formatDate
import java.util.Calendar

internal class ClockTimePickedHandler(private val timeNew: InfoInputShowView) : (Calendar)->Unit{
    override fun invoke(calendar: Calendar) {
        // HH gives a 24-hour clock, and the pattern keeps seconds.
        timeNew.setValue(formatDate("yyyy-MM-dd HH:mm:ss", calendar.time))
    }
}
