/*
 * Formatting helpers for money strings with two fixed decimals, upper-case initials of Chinese
 * text through Pinyin, fixed link and update-parameter strings, and marking dates on a
 * CalendarView. The property and plain-function forms at the end only delegate to the extension
 * functions.
 */
@file:JvmName("ExtKt")

package com.torvivo.www.utils

import com.github.promeg.pinyinhelper.Pinyin
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.abs

fun CalendarView.setData(data: List<Calendar>) {
    // Keys each Calendar by its toString() to build the map setSchemeDate takes. When two entries
    // have the same key, the later one wins.
    setSchemeDate(data.associateBy { it.toString() })
}

/** Double? -> "1.00"*/
fun Double?.getMoney(): String {
    val df = DecimalFormat("0.##")
    df.maximumFractionDigits = 2
    df.minimumFractionDigits = 2
    // FLOOR rounds toward negative infinity, so 1.239 gives "1.23" and -1.231 gives "-1.24". Null
    // formats as "0.00".
    df.roundingMode = RoundingMode.FLOOR
    return df.format(this ?: 0.00)
}

fun Double?.getMoneyUp(): String {
    val df = DecimalFormat("#.##")
    df.maximumFractionDigits = 2
    df.minimumFractionDigits = 2
    // UP rounds away from zero, so 1.231 gives "1.24" and -1.231 gives "-1.24".
    df.roundingMode = RoundingMode.UP
    return df.format(this ?: 0.00)
}

fun Double?.getMoney1(): String {
    // Both null and exactly 0.0 give "--" instead of a number.
    if (this != null && this != 0.0) {
        val df = DecimalFormat("0.##")
        df.maximumFractionDigits = 2
        df.minimumFractionDigits = 2
        df.roundingMode = RoundingMode.FLOOR
        return df.format(this)
    } else {
        return "--"
    }
}

fun Double?.getMoney2(): String {
    if (this != null && this != 0.0) {
        val df = DecimalFormat("0.##")
        df.maximumFractionDigits = 2
        df.minimumFractionDigits = 2
        df.roundingMode = RoundingMode.FLOOR
        // The sign is added by hand and the absolute value is truncated, so -3.456 gives "-3.45"
        // and 3.456 gives "+3.45". Zero or null gives an unsigned "0.00".
        val str = if (this > 0) "+" else "-"
        return "$str${df.format(abs(this))}"
    } else {
        return "0.00"
    }
}

/** 获取汉字的首字母 */
fun String?.getChineseFirstLetter(): String? {
    if (this == null) return null
    val sb = StringBuilder()
    for (index in this.indices) {
        val char = get(index)
        // Takes the first letter of each character's Pinyin, so "北京" becomes "BJ". If the result
        // is empty, the character itself is upper-cased instead.
        val firstOrNull = Pinyin.toPinyin(char).firstOrNull()
        if (firstOrNull != null)
            sb.append(firstOrNull.toString().uppercase())
        else
            sb.append(char.toString().uppercase())
    }
    return sb.toString()
}

/** 获取隐私 */
fun getPrivacy(): String {
    return "http://web.example/legal/privacy/"
}

/** 获取协议 */
fun getAgreement(): String {
    return "http://web.example/legal/agreement/"
}

fun getFetchUpdateParam(): String {
    return "mxkl-oem-android"
}

// Call forms: x.getX(), getX(x) and the property form, for callers written that way.
@get:JvmName("privacyValue") val privacy get() = getPrivacy()
@get:JvmName("agreementValue") val agreement get() = getAgreement()
@get:JvmName("fetchUpdateParamValue") val fetchUpdateParam get() = getFetchUpdateParam()
/**
 * Each getter gets its own JvmName because its default JVM name, such as getMoney(Double) or
 * getPrivacy(), would clash with the same-named function above.
 */
@get:JvmName("moneyValueDoubleN") val Double?.money get() = getMoney()
@get:JvmName("money1ValueDoubleN") val Double?.money1 get() = getMoney1()
@get:JvmName("money2ValueDoubleN") val Double?.money2 get() = getMoney2()
@get:JvmName("moneyUpValueDoubleN") val Double?.moneyUp get() = getMoneyUp()
/**
 * Named moneyOf because the extension Double?.getMoney() already compiles to a static
 * getMoney(Double) on ExtKt.
 */
@JvmName("moneyOf") fun getMoney(x: Double?) = x.getMoney()
