/*
 * Null-tolerant helpers for numbers and text: the arithmetic infix functions parse each operand's
 * decimal string into BigDecimal so results match written decimals, the oe family maps null to 0,
 * 0.0, empty or false, and the rest format numbers, labels and codes for display; the JvmName
 * wrappers at the end expose the same helpers as plain functions.
 */
package com.torvivo.www.utils

import android.text.TextUtils
import java.math.MathContext
import kotlin.math.abs

/**
 * Null operands count as 0, and 0.1 add 0.2 gives 0.3 rather than 0.30000000000000004; a NaN or
 * infinite operand throws NumberFormatException because its string is not a decimal.
 */
infix fun Double?.add(b: Double?) =
    this.oe.toString().toBigDecimal().add(b.oe.toString().toBigDecimal()).toDouble()

infix fun Double?.subtract(b: Double?) =
    this.oe.toString().toBigDecimal().subtract(b.oe.toString().toBigDecimal()).toDouble()

infix fun Double?.multiply(b: Double?) =
    this.oe.toString().toBigDecimal().multiply(b.oe.toString().toBigDecimal()).toDouble()

/**
 * A zero or null divisor follows plain double division. A quotient with no exact decimal, such as
 * 1 divide 3, is rounded to DECIMAL128 precision.
 */
infix fun Double?.divide(b: Double?) =
    if (b.oe == 0.0) this.oe / b.oe
    else this.oe.toString().toBigDecimal().divide(b.oe.toString().toBigDecimal(), MathContext.DECIMAL128).toDouble()


/**
 * This sums with add, so null selections count as 0 and an empty iterable gives 0.0; selections
 * 0.1, null and 0.2 sum to 0.3.
 */
inline fun <T> Iterable<T>.safeSumOf(selector: (T) -> Double?): Double {
    var sum = 0.0
    for (element in this) {
        sum = sum add selector(element)
    }
    return sum
}

/**
 * This is true when the value is not a whole number: 2.5 gives 25 % 10 = 5, while 3.0 gives 0.
 */
val Double.hasDecimal get() = (this * 10) % 10 != 0.0

val Double?.change: String
    get() = this?.let {
        // NaN matches no comparison and so yields the empty string, the same as null.
        when {
            it > 0.0 -> "+$money"
            it < 0.0 -> "-$money"
            it == 0.0 -> "$money"
            else -> ""
        }
    } ?: ""

val Double?.orEmpty get() = this ?: 0.0

val Double?.oe get() = orEmpty

val Double?.onePoint get() = "%.1f".format(oe)!!

val Double?.zeroPoint get() = "%.0f".format(oe)!!

/**
 * Null and zero both show a dash; any other value gets two decimals, so 1.5 becomes 1.50.
 */
val Double?.oe1 get() = if (this == null || this == 0.0) "—" else "%.2f".format(this)

val Int?.orEmpty get() = this ?: 0

val Int?.oe get() = orEmpty

val String?.oe: String get() = orEmpty

val String?.oe1 get() = this ?: "--"

//解决输出后的空 说明问题
val String?.oe2: String
    get() {
        var a = "---"
        this?.let {
            if (!TextUtils.isEmpty(it)) {
                a = it!!
            }
        }
        return a
    }

infix fun String?.od(d: String) = this ?: d

// 获取后四位
fun String.getLastFourDigits(): String =
    if (this.length >= 4) this.takeLast(4) else this

// 判断支付方式
fun String.detectPaymentMethod(): String {
    // The code needs more than two characters, so a two-character code gives an empty result; for
    // example, "134..." maps to WECHAT and "62..." to UNIONPAY.
    val prefix = this.takeIf { it.length > 2 }?.substring(0, 2) ?: return ""
    return when {
        prefix in listOf("10", "11", "12", "13", "14", "15") -> "WECHAT"
        prefix in listOf("25", "26", "27", "28", "29", "30") -> "ALIPAY"
        prefix == "62" -> "UNIONPAY"
        else -> ""
    }
}
@JvmName("detectPaymentMethodForm") fun detectPaymentMethod(x: String) = x.detectPaymentMethod()

val Boolean?.oe get() = this ?: false

/**
 * A negative value gets a prefix and its absolute value: -5 shows as 超5', 5 as 5', and null as 0'.
 */
val Int?.show get() = if (oe < 0) "超%d'".format(abs(oe)) else "%d'".format(oe)
val Int?.clockTypeName
    get() = when (this) {
        1 -> "轮钟"
        2 -> "点钟"
        3 -> "Call钟"
        4 -> "加钟"
        5 -> "选钟"
        6 -> "M钟"
        else -> ""
    }
/**
 * Whole numbers drop the decimal: 3.0 shows as 3, 2.5 as 2.5, and null as 0.
 */
val Double?.show get() = this?.run { "%.1f".format(this).takeIf { this.hasDecimal } ?: "%.0f".format(this) } ?: "0"
val Float?.show get() = this?.run { "%.1f".format(this).takeIf { this * 10 % 10 != 0f } ?: "%.0f".format(this) } ?: "0"

//手机号码验证
val String?.isPhoneNumber get() = orEmpty.matches("^1\\d{10}$".toRegex())

// 身份证验证
val String?.isIdCard get() = orEmpty.matches("^(\\d{17})([0-9]|X|x)$".toRegex())

// Call forms: x.getX(), getX(x) and the property form, for callers written that way.
@JvmName("oeOfDoubleN") fun Double?.getOe() = oe
@JvmName("oeOfIntN") fun Int?.getOe() = oe
@JvmName("oeOfStringN") fun String?.getOe() = oe
@JvmName("oeOfBooleanN") fun Boolean?.getOe() = oe
/**
 * Long has no oe property, so null maps straight to 0L here.
 */
@JvmName("oeOfLongN") fun Long?.getOe() = this ?: 0L
/**
 * Each property above compiles to a static getter such as getOe(Double), and the matching
 * extension or top-level function would clash with it, so every form carries its own JvmName; the
 * forms that share oeOf differ by parameter type.
 */
@JvmName("oeOf") fun getOe(x: Double?) = x.oe
@JvmName("oeOf") fun getOe(x: Int?) = x.oe
@JvmName("oeOf") fun getOe(x: String?) = x.oe
@JvmName("oeOf") fun getOe(x: Boolean?) = x.oe
@JvmName("oeOf") fun getOe(x: Long?) = x.getOe()
@JvmName("oe1OfDoubleN") fun Double?.getOe1() = oe1
@JvmName("oe1OfStringN") fun String?.getOe1() = oe1
@JvmName("oe1Of") fun getOe1(x: Double?) = x.oe1
@JvmName("oe1Of") fun getOe1(x: String?) = x.oe1
@JvmName("orEmptyOfDoubleN") fun Double?.getOrEmpty() = orEmpty
@JvmName("orEmptyOfIntN") fun Int?.getOrEmpty() = orEmpty
@JvmName("orEmptyOfStringN") fun String?.getOrEmpty() = orEmpty
@JvmName("orEmptyOf") fun getOrEmpty(x: Double?) = x.orEmpty
@JvmName("zeroPointOfDoubleN") fun Double?.getZeroPoint() = zeroPoint
@JvmName("zeroPointOf") fun getZeroPoint(x: Double?) = x.zeroPoint
@JvmName("onePointOfDoubleN") fun Double?.getOnePoint() = onePoint
@JvmName("onePointOf") fun getOnePoint(x: Double?) = x.onePoint
@JvmName("changeOfDoubleN") fun Double?.getChange() = change
@JvmName("showOfIntN") fun Int?.getShow() = show
@JvmName("showOfDoubleN") fun Double?.getShow() = show
@JvmName("showOfFloatN") fun Float?.getShow() = show
@JvmName("showOf") fun getShow(x: Int?) = x.show
@JvmName("showOf") fun getShow(x: Double?) = x.show
/**
 * The getter is renamed because the function already takes getLastFourDigits(String).
 */
@get:JvmName("lastFourDigitsValueString") val String.lastFourDigits get() = getLastFourDigits()
@JvmName("addForm1") fun add(a: Double?, b: Double?) = a add b
@JvmName("subtractForm2") fun subtract(a: Double?, b: Double?) = a subtract b
@JvmName("multiplyForm3") fun multiply(a: Double?, b: Double?) = a multiply b
@JvmName("divideForm4") fun divide(a: Double?, b: Double?) = a divide b
