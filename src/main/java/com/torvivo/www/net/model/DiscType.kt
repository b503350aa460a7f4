/*
 * Maps a server integer to a rule for trimming a money amount and applies that rule.
 * handleAmountPoint rounds to six places, formats the value through a DecimalFormat built by the
 * matching private method, and parses the text back to a Double.
 */
package com.torvivo.www.net.model

import com.torvivo.www.utils.getDoubleValue
import com.torvivo.www.utils.getOe
import java.math.RoundingMode
import java.text.DecimalFormat

enum class DiscType(val value: Int) {
    unknown(0),
    round(1), //舍入到个位整数
    twoPoint(2), //保留两位小数
    ceiling(3); //向上取整

    /**
     * Matches the modes of the private formatters. DOWN and FLOOR differ only below zero: -1.257
     * to two places is -1.25 under DOWN and -1.26 under FLOOR.
     */
    fun getRoundingMode(): RoundingMode {
        return when (this) {
            twoPoint -> RoundingMode.DOWN
            ceiling -> RoundingMode.UP
            else -> RoundingMode.FLOOR
        }
    }

    /**
     * 处理金额小数点
     */
    fun handleAmountPoint(amount: Double?): Double {
        // Stays 0.0 for a null amount or for unknown.
        var result = 0.0
        // Rounded to 6 places first, so a float residue (59.599999…) is not cut down a cent.
        amount?.toBigDecimal()?.setScale(6, RoundingMode.HALF_UP)?.toDouble()?.let {
            result = when (this) {
                round -> {
                    round(it)
                }
                twoPoint -> {
                    twoPoint(it)
                }
                ceiling -> {
                    ceiling(it)
                }
                else -> 0.0
            }
        }
        return result
    }

    /**
     * 舍入到个位整数
     */
    private fun round(amount: Double?): Double {
        // Under FLOOR with no fraction digits, 12.9 formats as 12 and -1.2 as -2.
        val df = DecimalFormat("#.##")
        df.maximumFractionDigits = 0 //小数位数
        df.minimumFractionDigits = 0
        df.roundingMode = RoundingMode.FLOOR
        return getDoubleValue(df.format(getOe(amount)))
    }

    /**
     * 保留两位小数
     */
    private fun twoPoint(amount: Double?): Double {
        // Under DOWN, 3.149 formats as 3.14, and 3.1 is padded to 3.10.
        val df = DecimalFormat("#.##")
        df.maximumFractionDigits = 2 //小数位数
        df.minimumFractionDigits = 2
        df.roundingMode = RoundingMode.DOWN
        return getDoubleValue(df.format(getOe(amount)))
    }

    /**
     * 向上取整
     */
    private fun ceiling(amount: Double?): Double {
        // UP goes away from zero: 12.1 gives 13 and -1.2 gives -2.
        val df = DecimalFormat("#.##")
        df.maximumFractionDigits = 0 //小数位数
        df.minimumFractionDigits = 0
        df.roundingMode = RoundingMode.UP
        return getDoubleValue(df.format(getOe(amount)))
    }

    companion object {
        fun fromInt(value: Int?): DiscType {
            // A null or unmatched value yields unknown.
            return values().firstOrNull { it.value == value } ?: unknown
        }
    }
}
