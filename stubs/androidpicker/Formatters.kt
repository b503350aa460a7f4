// Stand-in for AndroidPicker (com.github.androidpicker.wheelpicker.impl): formatters that write a
// value with its unit, such as 2024年, 3月, 08时.
package com.github.androidpicker.wheelpicker.impl

import com.github.androidpicker.wheelpicker.contract.DateFormatter
import com.github.androidpicker.wheelpicker.contract.TimeFormatter

class UnitDateFormatter : DateFormatter {
    override fun formatYear(year: Int) = "${year}年"

    override fun formatMonth(month: Int) = "${month}月"

    override fun formatDay(day: Int) = "${day}日"
}

class UnitTimeFormatter : TimeFormatter {
    override fun formatHour(hour: Int) = String.format("%02d时", hour)

    override fun formatMinute(minute: Int) = String.format("%02d分", minute)

    override fun formatSecond(second: Int) = String.format("%02d秒", second)
}
