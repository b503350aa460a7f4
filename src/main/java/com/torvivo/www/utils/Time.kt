/*
 * Date and time helpers built on SimpleDateFormat with the Chinese locale and the device time
 * zone: timestamps, pattern constants, formatting and parsing with fallbacks, a ticking Flow, and
 * month arithmetic through Calendar. The Context extensions read the user's workTimeStart, an
 * HH:mm:ss text as getTimeLong parses it. isCross uses it to decide whether the current moment
 * still belongs to the previous business day, which shifts the *_FIX values and the workTime
 * ranges. parseDate falls back to the current moment instead of failing, while getTimestamp1 and
 * the getTimeShort/getParse* family throw ParseException on unparseable text.
 */
package com.torvivo.www.utils

import android.content.Context

import com.torvivo.www.net.model.getUser

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.onEach

/**
 * Milliseconds since the epoch, the unit that getTimestamp1, isTimeOut1 and getTimeRemain compare
 * against.
 */
fun getNow() = Date().time

fun getTomorrow() = dateBy(getDay(1)).time
fun getTomorrowAfter() = dateBy(getDay(2)).time
fun getYesterday() = dateBy(getDayBefore(1)).time

/**
 * Both constants count seconds, so the getMilli2Str receivers are treated as seconds.
 */
const val HOUR = 3600 //时间戳 S
const val MINUTE = 60 //时间戳 S
/**
 * Example: 3725 gives 3725/3600=1, 3725%3600/60=2, 3725%60=5, so "01:02:05". Hours are not wrapped
 * at 24, so 90000 gives "25:00:00".
 */
fun Int.getMilli2Str(): String {
    return String.format("%02d:%02d:%02d", this / HOUR, this % HOUR / MINUTE, this % MINUTE)
}

fun Long.getMilli2Str(): String {
    return String.format("%02d:%02d:%02d", this / HOUR, this % HOUR / MINUTE, this % MINUTE)
}

/**
 * 从当前值起按步长计数,每个值发出前等待delay毫秒
 */
fun Long.interval(delay: Long = 1000,step:Long =1):Flow<Long>  {
    // The flow is cold and runs until the collector cancels or Long.MAX_VALUE is reached. The
    // delay comes before each emission, so even the first value arrives after one delay. A step
    // that is zero or negative makes the progression throw IllegalArgumentException.
    return (this..Long.MAX_VALUE step step).asFlow().onEach {
        delay(delay)
    }


}


/**
 * The 'T' is a quoted literal, so only the FORMAT_DATE_TIME_T pattern matches the ISO-style
 * separator.
 */
const val FORMAT_DATE_TIME_T = "yyyy-MM-dd'T'HH:mm:ss"
const val FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss"
const val FORMAT_DATE_TIME1 = "yyyy-MM-dd HH:mm"
const val FORMAT_DATE = "yyyy-MM-dd"
const val FORMAT_DATE1 = "yyyyMMdd"
const val FORMAT_DATE2 = "yyyyMMddHHmmss"
const val FORMAT_SORT = "MM-dd HH:mm"
const val FORMAT_SORT1 = "MM-dd HH:mm:ss"
const val FORMAT_TIME = "HH:mm:ss"
const val FORMAT_TIME_1 = "HH:mm"
const val FORMAT_DAY = "dd"
const val FORMAT_MONTH = "MM"
const val FORMAT_YEAR = "yyyy"
const val FORMAT_YEAR_MONTH = "yyyy-MM"
const val FORMAT_MONTH_DAY = "MM-dd"

/**
 * A new formatter is built on every call, so no SimpleDateFormat instance is shared between
 * callers.
 */
fun String.formatDate(date: Date) = SimpleDateFormat(this, Locale.CHINESE).format(date)
fun String.formatDate(l: Long) = SimpleDateFormat(this, Locale.CHINESE).format(Date(l))

/**
 * The result is never null: an empty source or a failed parse leaves the current moment in date.
 */
fun String.parseDate(src: String?): Date {
    var date: Date = Date()
    if (src.isNotEmpty()) {
        try {
            // parse reads only the leading part of src that matches the pattern, so trailing text
            // is ignored.
            date = SimpleDateFormat(this, Locale.CHINESE).parse(src) ?: Date()
        } catch (e: Exception) {
            // Only FORMAT_DATE_TIME gets a second attempt with the 'T' pattern. If that attempt
            // also fails, its exception leaves this function.
            if (this == FORMAT_DATE_TIME) {
                date = SimpleDateFormat(FORMAT_DATE_TIME_T, Locale.CHINESE).parse(src) ?: Date()
            }
        }
    }
    return date
}

/**
 * The offset is a fixed 86,400,000 ms, which still fits in Int. The *2 variant, 172,800,000 ms,
 * also fits before it is added to the Long.
 */
fun String.getYesterday() = SimpleDateFormat(this, Locale.CHINESE)
    .format(Date().time - 24 * 60 * 60 * 1000)
fun String.getNow() = SimpleDateFormat(this, Locale.CHINESE).format(Date())

fun String.getTomorrow() = SimpleDateFormat(this, Locale.CHINESE)
    .format(Date().time + 24 * 60 * 60 * 1000)
fun String.getTomorrow1() = SimpleDateFormat(this, Locale.CHINESE)
    .format(Date().time + 24 * 60 * 60 * 1000 * 2)

fun Long.getToDateTime(): String = FORMAT_DATE_TIME.formatDate(this)

/**
 * 转换时间格式,解析失败返回"--"
 */
fun String?.transFormatDate(
    formatOld: String = FORMAT_DATE_TIME_T,
    formatNew: String = FORMAT_DATE_TIME
): String {
    // Because parseDate turns most parse failures into the current moment, "--" appears only when
    // an exception escapes, for example when FORMAT_DATE_TIME fails both of its attempts, or when
    // a pattern is invalid.
    return if (this == null) "" else runCatching {
        formatNew.formatDate(
            formatOld.parseDate(this)
        )
    }.getOrDefault("--")
}

/**
 * parse throws ParseException on bad input rather than returning null, so the safe call only
 * covers a null result.
 */
fun String.getTimeShort() = SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINESE).parse(this)?.let {
    FORMAT_TIME.formatDate(it)
}

fun String.getTimeShort1() = SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINESE).parse(this)?.let {
    FORMAT_TIME_1.formatDate(it)
}

fun String.getParseYear() = SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINESE).parse(this)?.let {
    FORMAT_YEAR.formatDate(it)
}
fun String.getParseMonth() = SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINESE).parse(this)?.let {
    FORMAT_MONTH.formatDate(it)
}
fun String.getParseMonthDay() = SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINESE).parse(this)?.let {
    FORMAT_MONTH_DAY.formatDate(it)
}
/**
 * It goes through parseDate, so unparseable text yields the current year rather than an error.
 */
fun String.parseYearFrom(format: String): String = format.parseDate(this).let {
    FORMAT_YEAR.formatDate(it)
}

/**
 * Parsing HH:mm:ss alone gives that time of day on the epoch's first day in the local zone. Two
 * such values therefore compare purely by time of day. isCross relies on this, for example
 * 02:30:00 < 06:00:00 means the current moment falls before the business start.
 */
fun String.getTimeLong() = SimpleDateFormat(FORMAT_TIME, Locale.CHINESE).parse(this)?.time ?: 0

/**
 * 是否处于跨天区间(当前时间早于营业开始时间)
 */
fun Context.isCross() = FORMAT_TIME
    .formatDate(getNow()).getTimeLong() < getUser(this).workTimeStart.getTimeLong()


/**
 * 获取跨天(滚动)日期区间
 */
fun Context.workTime(dateString: String): Pair<String, String> {
    val date = FORMAT_DATE.parseDate(dateString)
    // isCross is checked again for eDate. Before the start time the range runs from the dateBy(-1,
    // 5, …) day to the given day; otherwise it runs from the given day to the dateBy(1, 5, …) day.
    // Both ends get workTimeStart appended.
    val sDate = if (isCross()) FORMAT_DATE.formatDate(dateBy(-1, 5, Calendar.getInstance().apply { time = date }))
    else {
        FORMAT_DATE.formatDate(date)
    }
    val eDate =
        if (isCross()) FORMAT_DATE.formatDate(date)
        else {
            FORMAT_DATE.formatDate(dateBy(1, 5, Calendar.getInstance().apply { time = date }))
        }
    return Pair(
        "$sDate ${getUser(this).workTimeStart}", "$eDate ${getUser(this).workTimeStart}"
    )
}

/**
 * 获取跨天(滚动)开始日期
 */
fun Context.workTimeStart(dateString: String): String {
    val date = FORMAT_DATE.parseDate(dateString)
    val sDate = if (isCross()) FORMAT_DATE.formatDate(dateBy(-1, 5, Calendar.getInstance().apply { time = date }))
    else {
        FORMAT_DATE.formatDate(date)
    }
    return "$sDate ${getUser(this).workTimeStart}"
}

/**
 * 获取跨天(滚动)结束日期
 */
fun Context.workTimeEnd(dateString: String): String {
    val date = FORMAT_DATE.parseDate(dateString)
    val eDate =
        if (isCross()) FORMAT_DATE.formatDate(date)
        else {
            FORMAT_DATE.formatDate(dateBy(1, 5, Calendar.getInstance().apply { time = date }))
        }
    return "$eDate ${getUser(this).workTimeStart}"
}

/**
 * 获取跨天(滚动)开始日期
 */
fun Context.workTimeStart(date: Date): String {
    val sDate = if (isCross()) FORMAT_DATE.formatDate(dateBy(-1, 5, Calendar.getInstance().apply { time = date }))
    else {
        FORMAT_DATE.formatDate(date)
    }
    return "$sDate ${getUser(this).workTimeStart}"
}

/**
 * 获取跨天(滚动)结束日期
 */
fun Context.workTimeEnd(date: Date): String {
    val eDate =
        if (isCross()) FORMAT_DATE.formatDate(date)
        else {
            FORMAT_DATE.formatDate(dateBy(1, 5, Calendar.getInstance().apply { time = date }))
        }
    return "$eDate ${getUser(this).workTimeStart}"
}


/**
 * 获取昨日(默认0点)
 */
val YESTERDAY get() = FORMAT_DATE.getYesterday()

/**
 * 获取修正昨日(跨天)
 */
val Context.YESTERDAY_FIX
    get() = if (isCross()) FORMAT_DATE.formatDate(dateBy(-2, 5)) else YESTERDAY

/**
 * 获取今日
 */
val TODAY get() = FORMAT_DATE.getNow()

/**
 * 获取修正今日(跨天)
 */
val Context.TODAY_FIX get() = if (isCross()) YESTERDAY else TODAY

/**
 * 获取明日
 */
val TOMORROW get() = FORMAT_DATE.getTomorrow()

/**
 * 获取修正明日(跨天)
 */
val Context.TOMORROW_FIX get() = if (isCross()) TODAY else TOMORROW

/**
 * 获取本月(自然日时间)
 */
val thisMonth get() = FORMAT_YEAR_MONTH.getNow()

/**
 * 上月(自然日时间)
 */
val lastMonth: String get() = monthShift(-1)

/**
 * 下月(自然日时间)
 */
val nextMonth: String get() = monthShift(+1)

/**
 * 指定月份的下月
 */
fun String.getNextMonth(): String = this.monthShift(+1)

/**
 * 根据偏移量获取月份(自然日时间)
 */
private fun monthShift(shift: Int): String {
    val format = SimpleDateFormat(FORMAT_YEAR_MONTH, Locale.CHINESE)
    val calendar = Calendar.getInstance()
    // Calendar.add clamps the day of month, so on the 31st a shift into a shorter month lands on
    // that month's last day. The yyyy-MM output is therefore always the shifted month.
    calendar.add(Calendar.MONTH, shift)
    return format.format(calendar.time)
}

/**
 * 根据偏移量获取指定月份
 */
private fun String.monthShift(shift: Int): String {
    val format = SimpleDateFormat(FORMAT_YEAR_MONTH, Locale.CHINESE)
    // A yyyy-MM parse sets the day to the 1st, so clamping cannot occur. Unparseable text falls
    // back to the current moment, which is then shifted.
    val date = FORMAT_YEAR_MONTH.parseDate(this)
    val calendar = Calendar.getInstance()
    calendar.time = date
    calendar.add(Calendar.MONTH, shift)
    date.time = calendar.time.time
    return format.format(date)
}

/**
 * 距该时间的剩余秒数,已过时多减一秒
 */
fun String?.getTimeRemain(): Long {
    val countDown = this.getTimestamp1()
    val rest = countDown - getNow()
    val timeRemain = countDown - getNow()
    // Division truncates toward zero. 2500 ms left gives 2, but -500 ms would give 0. Subtracting
    // the extra 1000 ms makes it (-1500)/1000 = -1, so a time already passed never reads as zero.
    return (if (rest <= 0) timeRemain - 1000 else timeRemain) / 1000
}

/**
 * 字符串转时间戳
 */
fun String?.getTimestamp1(): Long {
    // A null receiver gives 0L, while unparseable text throws ParseException.
    return this?.let { SimpleDateFormat(FORMAT_DATE_TIME, Locale.CHINESE).parse(it)?.time } ?: 0L
}

/**
 * 判断当前时间是否已超过该时间
 */
@JvmName("isTimeOut1Form") fun isTimeOut1(x: String?) = x.isTimeOut1()
fun String?.isTimeOut1(): Boolean {
    // A null receiver compares against 0, so it always counts as timed out.
    return getNow() > (this?.getTimestamp1() ?: 0)
}

fun getNowC(): Calendar {
    return Calendar.getInstance()
}

/**
 * 获取上月(滚动日时间)
 */
fun Context.getLastMonthStart(): String {
    // With workTimeStart in HH:mm:ss this produces text in FORMAT_DATE_TIME, the first of the
    // month at the business start.
    return "${lastMonth}-01 ${getUser(this).workTimeStart}"
}
/**
 * 获取本月(滚动日时间)
 */
fun Context.getThisMonthStart(): String {
    return "${thisMonth}-01 ${getUser(this).workTimeStart}"
}
/**
 * 获取下月(滚动日时间)
 */
fun Context.getNextMonthStart(): String {
    return "${nextMonth}-01 ${getUser(this).workTimeStart}"
}

// Call forms: x.getX(), getX(x) and the property form, for callers written that way.
@JvmName("tODAY_FIXOfContext") fun Context.getTODAY_FIX() = TODAY_FIX
/**
 * The JvmName values are needed because the getter of the extension property TODAY_FIX, the
 * extension function and this function would all compile to getTODAY_FIX(Context). The same clash
 * arises for now/getNow, thisMonth/getThisMonth and the String-receiver formatDate and parseDate
 * overloads.
 */
@JvmName("todayFixOf") fun getTODAY_FIX(x: Context) = x.TODAY_FIX
@JvmName("tOMORROW_FIXOfContext") fun Context.getTOMORROW_FIX() = TOMORROW_FIX
@JvmName("tomorrowFixOf") fun getTOMORROW_FIX(x: Context) = x.TOMORROW_FIX
@JvmName("yESTERDAY_FIXOfContext") fun Context.getYESTERDAY_FIX() = YESTERDAY_FIX
@JvmName("yesterdayFixOf") fun getYESTERDAY_FIX(x: Context) = x.YESTERDAY_FIX
@JvmName("getThisMonthForm1") fun getThisMonth() = thisMonth
@JvmName("getLastMonthForm2") fun getLastMonth() = lastMonth
@get:JvmName("nowValue") val now get() = getNow()
@get:JvmName("nowCValue") val nowC get() = getNowC()
@JvmName("formatDateForm3") fun formatDate(fmt: String, l: Long) = fmt.formatDate(l)
@JvmName("formatDateForm4") fun formatDate(fmt: String, d: Date) = fmt.formatDate(d)
@JvmName("parseDateForm5") fun parseDate(fmt: String, src: String?) = fmt.parseDate(src)
@JvmName("getTimestamp1Form6") fun getTimestamp1(x: String?) = x.getTimestamp1()
@JvmName("getTimeRemainForm7") fun getTimeRemain(x: String?) = x.getTimeRemain()
