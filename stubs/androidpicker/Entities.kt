// Stand-in for AndroidPicker (com.github.androidpicker.wheelpicker.entity): a date, a time of day,
// and both together, as the pickers take and give them. Months count from 1.
package com.github.androidpicker.wheelpicker.entity

import java.util.Calendar
import java.util.Date

class DateEntity {
    var year = 0
    var month = 0
    var day = 0

    // Compares as the number yyyyMMdd.
    internal fun key() = year * 10000 + month * 100 + day

    companion object {
        @JvmStatic
        fun target(year: Int, month: Int, day: Int) = DateEntity().also {
            it.year = year
            it.month = month
            it.day = day
        }

        @JvmStatic
        fun target(calendar: Calendar) = target(
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))

        @JvmStatic
        fun target(date: Date) = target(Calendar.getInstance().apply { time = date })

        @JvmStatic
        fun today() = target(Calendar.getInstance())

        // Today moved by whole years, months or days (negative for the past).
        @JvmStatic
        fun yearOnFuture(years: Int) = target(Calendar.getInstance().apply { add(Calendar.YEAR, years) })

        @JvmStatic
        fun monthOnFuture(months: Int) = target(Calendar.getInstance().apply { add(Calendar.MONTH, months) })

        @JvmStatic
        fun dayOnFuture(days: Int) = target(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) })
    }
}

class TimeEntity {
    var hour = 0
    var minute = 0
    var second = 0

    // Compares as the number of seconds into the day.
    internal fun key() = hour * 3600 + minute * 60 + second

    companion object {
        @JvmStatic
        fun target(hour: Int, minute: Int, second: Int) = TimeEntity().also {
            it.hour = hour
            it.minute = minute
            it.second = second
        }

        @JvmStatic
        fun target(date: Date): TimeEntity {
            val c = Calendar.getInstance().apply { time = date }
            return target(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND))
        }

        @JvmStatic
        fun now() = target(Date())
    }
}

class DatimeEntity {
    var date = DateEntity.today()
    var time = TimeEntity.now()

    companion object {
        private fun at(c: Calendar) = DatimeEntity().also {
            it.date = DateEntity.target(c)
            it.time = TimeEntity.target(c.time)
        }

        @JvmStatic
        fun now() = at(Calendar.getInstance())

        // Now moved by whole months or days (negative for the past).
        @JvmStatic
        fun monthOnFuture(months: Int) = at(Calendar.getInstance().apply { add(Calendar.MONTH, months) })

        @JvmStatic
        fun dayOnFuture(days: Int) = at(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) })
    }
}
