// Stand-in for the CalendarView library (com.haibin.calendarview): one day of the calendar, with
// its optional mark (scheme).
package com.haibin.calendarview

class Calendar {
    var year = 0
    var month = 0
    @get:JvmName("day")
    var day = 0
    var scheme: String? = null
    @get:JvmName("schemeColor")
    var schemeColor = 0
    // Whether the day belongs to the month on show.
    internal var inShownMonth = true
    private val schemes = mutableListOf<Scheme>()

    // An extra mark of the day.
    class Scheme

    fun getDay(): Int = day

    fun getSchemeColor(): Int = schemeColor

    fun addScheme(scheme: Scheme) {
        schemes += scheme
    }

    fun isCurrentDay(): Boolean {
        val now = java.util.Calendar.getInstance()
        return year == now.get(java.util.Calendar.YEAR) &&
            month == now.get(java.util.Calendar.MONTH) + 1 && day == now.get(java.util.Calendar.DAY_OF_MONTH)
    }

    fun isCurrentMonth(): Boolean = inShownMonth

    internal fun hasScheme(): Boolean = scheme != null || schemes.isNotEmpty()

    // The day as yyyyMMdd, the key of the marks given to setSchemeDate.
    override fun toString(): String = String.format("%04d%02d%02d", year, month, day)

    companion object {
        internal fun of(c: java.util.Calendar, inShownMonth: Boolean = true) = Calendar().apply {
            year = c.get(java.util.Calendar.YEAR)
            month = c.get(java.util.Calendar.MONTH) + 1
            day = c.get(java.util.Calendar.DAY_OF_MONTH)
            this.inShownMonth = inShownMonth
        }
    }
}
