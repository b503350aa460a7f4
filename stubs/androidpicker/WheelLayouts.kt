// Stand-in for AndroidPicker's wheel layouts (com.github.androidpicker.wheelpicker.widget): rows of
// linked wheels for a date, a time of day, or both, kept within a range. Months count from 1.
package com.github.androidpicker.wheelpicker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.github.androidpicker.wheelpicker.contract.DateFormatter
import com.github.androidpicker.wheelpicker.contract.OnDatimeSelectedListener
import com.github.androidpicker.wheelpicker.contract.TimeFormatter
import com.github.androidpicker.wheelpicker.entity.DateEntity
import com.github.androidpicker.wheelpicker.entity.DatimeEntity
import com.github.androidpicker.wheelpicker.entity.TimeEntity
import com.github.androidpicker.wheelview.widget.WheelView
import java.util.Calendar

// A wheel of whole numbers with the label after it.
internal class NumberWheel(context: Context, parent: LinearLayout) {
    val wheel = WheelView(context)
    val label = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        parent.addView(wheel, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        parent.addView(label, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    val value: Int get() = wheel.getCurrentItem<Int?>() ?: 0

    // Offers from..to; keeps the wanted value (or the nearest end) when keep is set, else takes the first.
    fun fill(from: Int, to: Int, keep: Boolean, wanted: Int = value) {
        val values = (from..maxOf(from, to)).toList()
        val target = if (keep) wanted.coerceIn(values.first(), values.last()) else from
        wheel.setData(values, values.indexOf(target).coerceAtLeast(0))
    }

    fun show(visible: Boolean) {
        wheel.visibility = if (visible) View.VISIBLE else View.GONE
        label.visibility = wheel.visibility
    }
}

open class DateWheelLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val years = NumberWheel(context, this)
    private val months = NumberWheel(context, this)
    private val days = NumberWheel(context, this)
    private var start = DateEntity.yearOnFuture(-50)
    private var end = DateEntity.yearOnFuture(50)
    private var resetWhenLinkage = true
    internal var onChanged: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        years.wheel.onSelected = { linkMonths(true); onChanged?.invoke() }
        months.wheel.onSelected = { linkDays(true); onChanged?.invoke() }
        days.wheel.onSelected = { onChanged?.invoke() }
        setRange(start, end, DateEntity.today())
    }

    val selectedYear get() = years.value
    val selectedMonth get() = months.value
    val selectedDay get() = days.value

    // 0: year, month and day; 1: year and month; 2: month and day; -1: none.
    fun setDateMode(mode: Int) {
        years.show(mode == 0 || mode == 1)
        months.show(mode in 0..2)
        days.show(mode == 0 || mode == 2)
    }

    fun setDateLabel(year: CharSequence, month: CharSequence, day: CharSequence) {
        years.label.text = year
        months.label.text = month
        days.label.text = day
    }

    fun setDateFormatter(formatter: DateFormatter) {
        years.wheel.formatter = { formatter.formatYear(it as Int) }
        months.wheel.formatter = { formatter.formatMonth(it as Int) }
        days.wheel.formatter = { formatter.formatDay(it as Int) }
    }

    // Whether a change of year or month puts the wheels after it back to their first item.
    fun setResetWhenLinkage(reset: Boolean) {
        resetWhenLinkage = reset
    }

    fun setRange(start: DateEntity, end: DateEntity, default: DateEntity) {
        this.start = start
        this.end = end
        setDefaultValue(default)
    }

    internal fun setDefaultValue(date: DateEntity) {
        val d = DateEntity.target(date.year, date.month, date.day)
        if (d.key() < start.key()) return setDefaultValue(start)
        if (d.key() > end.key()) return setDefaultValue(end)
        years.fill(start.year, end.year, true, d.year)
        linkMonths(false, d.month)
        linkDays(false, d.day)
    }

    private fun linkMonths(byUser: Boolean, wanted: Int = months.value) {
        val y = years.value
        months.fill(if (y == start.year) start.month else 1, if (y == end.year) end.month else 12,
            !(byUser && resetWhenLinkage), wanted)
        if (byUser) linkDays(true)
    }

    private fun linkDays(byUser: Boolean, wanted: Int = days.value) {
        val y = years.value
        val m = months.value
        val last = Calendar.getInstance().apply { set(y, m - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
        days.fill(if (y == start.year && m == start.month) start.day else 1,
            if (y == end.year && m == end.month) end.day else last, !(byUser && resetWhenLinkage), wanted)
    }
}

open class TimeWheelLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val hours = NumberWheel(context, this)
    private val minutes = NumberWheel(context, this)
    private val seconds = NumberWheel(context, this)
    private var start = TimeEntity.target(0, 0, 0)
    private var end = TimeEntity.target(23, 59, 59)
    private var resetWhenLinkage = true
    internal var onChanged: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        hours.wheel.onSelected = { linkMinutes(true); onChanged?.invoke() }
        minutes.wheel.onSelected = { linkSeconds(true); onChanged?.invoke() }
        seconds.wheel.onSelected = { onChanged?.invoke() }
        setTimeMode(0)
        setRange(start, end, TimeEntity.now())
    }

    val selectedHour get() = hours.value
    val selectedMinute get() = minutes.value
    // Zero while the seconds wheel is hidden.
    val selectedSecond get() = if (seconds.wheel.visibility == View.VISIBLE) seconds.value else 0

    // 0 or 2: hours and minutes; 1 or 3: with seconds; -1: none. Hours always run 0 to 23 here.
    fun setTimeMode(mode: Int) {
        // In AndroidPicker, modes 2 and 3 are the 12-hour modes and add an AM/PM wheel; this stub
        // has no such wheel and treats them like modes 0 and 1.
        hours.show(mode >= 0)
        minutes.show(mode >= 0)
        seconds.show(mode == 1 || mode == 3)
    }

    fun setTimeFormatter(formatter: TimeFormatter) {
        hours.wheel.formatter = { formatter.formatHour(it as Int) }
        minutes.wheel.formatter = { formatter.formatMinute(it as Int) }
        seconds.wheel.formatter = { formatter.formatSecond(it as Int) }
    }

    fun setResetWhenLinkage(reset: Boolean) {
        resetWhenLinkage = reset
    }

    fun setRange(start: TimeEntity, end: TimeEntity, default: TimeEntity) {
        this.start = start
        this.end = end
        setDefaultValue(default)
    }

    internal fun setDefaultValue(time: TimeEntity) {
        val t = when {
            time.key() < start.key() -> start
            time.key() > end.key() -> end
            else -> time
        }
        hours.fill(start.hour, end.hour, true, t.hour)
        linkMinutes(false, t.minute)
        linkSeconds(false, t.second)
    }

    private fun linkMinutes(byUser: Boolean, wanted: Int = minutes.value) {
        val h = hours.value
        minutes.fill(if (h == start.hour) start.minute else 0, if (h == end.hour) end.minute else 59,
            !(byUser && resetWhenLinkage), wanted)
        if (byUser) linkSeconds(true)
    }

    private fun linkSeconds(byUser: Boolean, wanted: Int = seconds.value) {
        val h = hours.value
        val m = minutes.value
        seconds.fill(if (h == start.hour && m == start.minute) start.second else 0,
            if (h == end.hour && m == end.minute) end.second else 59, !(byUser && resetWhenLinkage), wanted)
    }
}

// A date layout and a time layout side by side. The time is limited by the range only on its
// first and last day.
open class DatimeWheelLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val dateLayout = DateWheelLayout(context)
    private val timeLayout = TimeWheelLayout(context)
    private var start = DatimeEntity.monthOnFuture(-6)
    private var end = DatimeEntity.monthOnFuture(6)
    private var listener: OnDatimeSelectedListener? = null

    init {
        orientation = HORIZONTAL
        addView(dateLayout, LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f))
        addView(timeLayout, LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f))
        dateLayout.onChanged = {
            limitTime(null)
            notifySelected()
        }
        timeLayout.onChanged = { notifySelected() }
    }

    val selectedYear get() = dateLayout.selectedYear
    val selectedMonth get() = dateLayout.selectedMonth
    val selectedDay get() = dateLayout.selectedDay
    val selectedHour get() = timeLayout.selectedHour
    val selectedMinute get() = timeLayout.selectedMinute
    val selectedSecond get() = timeLayout.selectedSecond

    fun setDateMode(mode: Int) = dateLayout.setDateMode(mode)

    fun setTimeMode(mode: Int) = timeLayout.setTimeMode(mode)

    fun setDateFormatter(formatter: DateFormatter) = dateLayout.setDateFormatter(formatter)

    fun setTimeFormatter(formatter: TimeFormatter) = timeLayout.setTimeFormatter(formatter)

    fun setResetWhenLinkage(dateReset: Boolean, timeReset: Boolean) {
        dateLayout.setResetWhenLinkage(dateReset)
        timeLayout.setResetWhenLinkage(timeReset)
    }

    fun setOnDatimeSelectedListener(listener: OnDatimeSelectedListener) {
        this.listener = listener
    }

    // Without a default the wheels show now, or the nearer end of the range.
    fun setRange(start: DatimeEntity, end: DatimeEntity, default: DatimeEntity = DatimeEntity.now()) {
        this.start = start
        this.end = end
        dateLayout.setRange(start.date, end.date, default.date)
        limitTime(default.time)
    }

    // Shows the value without telling the listener.
    fun setDefaultValue(value: DatimeEntity) {
        dateLayout.setDefaultValue(value.date)
        limitTime(value.time)
    }

    // Limits the time wheels for the chosen day, keeping the wanted time (or the current one) where it fits.
    private fun limitTime(wanted: TimeEntity?) {
        val key = selectedYear * 10000 + selectedMonth * 100 + selectedDay
        val from = if (key <= start.date.key()) start.time else TimeEntity.target(0, 0, 0)
        val to = if (key >= end.date.key()) end.time else TimeEntity.target(23, 59, 59)
        timeLayout.setRange(from, to, wanted ?: TimeEntity.target(selectedHour, selectedMinute, selectedSecond))
    }

    private fun notifySelected() = listener?.onDatimeSelected(
        selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute, selectedSecond)
}
