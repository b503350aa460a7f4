// Stand-in for AndroidPicker (com.github.androidpicker.wheelpicker.contract): the formatters and
// listeners of the pickers.
package com.github.androidpicker.wheelpicker.contract

// Texts of the date wheels' items.
interface DateFormatter {
    fun formatYear(year: Int): String

    fun formatMonth(month: Int): String

    fun formatDay(day: Int): String
}

// Texts of the time wheels' items.
interface TimeFormatter {
    fun formatHour(hour: Int): String

    fun formatMinute(minute: Int): String

    fun formatSecond(second: Int): String
}

// Told when the wheels of a date-time layout settle on a new value. Months count from 1.
fun interface OnDatimeSelectedListener {
    fun onDatimeSelected(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int)
}

// Told which option was picked.
fun interface OnOptionPickedListener {
    fun onOptionPicked(position: Int, item: Any?)
}
