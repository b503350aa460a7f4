/*
 * Converts an Int into a Chinese numeral string using the digit and place-unit tables below; the
 * JvmName sets the Java class name for these top-level members.
 */
@file:JvmName("CommissionRankingActivityKt")

package com.torvivo.www.ui

val chineseNumbers = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
val chineseUnits = arrayOf("", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千")

// Builds the Chinese numeral from the lowest digit upward, skipping trailing zeros
fun numberToChinese(number: Int): String {
    if (number == 0) return chineseNumbers[0]

    val stringBuilder = StringBuilder()
    var num = number
    var unitIndex = 0

    while (num > 0) {
        val digit = num % 10
        if (digit != 0) {
            stringBuilder.insert(0, chineseUnits[unitIndex])
            stringBuilder.insert(0, chineseNumbers[digit])
        } else if (stringBuilder.isNotEmpty() && !stringBuilder.startsWith(chineseNumbers[0])) {
            stringBuilder.insert(0, chineseNumbers[0])
        }
        num /= 10
        unitIndex++
    }

    return stringBuilder.toString()
}
