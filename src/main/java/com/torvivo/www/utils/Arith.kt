package com.torvivo.www.utils

import java.math.BigDecimal
import java.math.MathContext

/**
 * 浮点金额处理类
 *
 */
class Arith {
    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    fun add(v1: Double?, v2: Double?): Double {
        // Built from text rather than from the double, so a value printed as 0.1 stays exactly
        // 0.1.
        val b1 = BigDecimal(v1.oe.toString())
        val b2 = BigDecimal(v2.oe.toString())
        return b1.add(b2).toDouble()
    }

    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    fun subtract(v1: Double?, v2: Double?): Double {
        val b1 = BigDecimal(v1.oe.toString())
        val b2 = BigDecimal(v2.oe.toString())
        return b1.subtract(b2).toDouble()
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    fun multiply(v1: Double?, v2: Double?): Double {
        val b1 = BigDecimal(v1.oe.toString())
        val b2 = BigDecimal(v2.oe.toString())
        return b1.multiply(b2).toDouble()
    }

    /**
     * 提供（相对）精确的除法运算。
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    fun divide(v1: Double?, v2: Double?): Double {
        val b1 = BigDecimal(v1.oe.toString())
        val b2 = BigDecimal(v2.oe.toString())
        // A zero divisor follows plain double division; a non-terminating quotient such as 1/3
        // is rounded to DECIMAL128 precision.
        if (b2.signum() == 0) return b1.toDouble() / b2.toDouble()
        return b1.divide(b2, MathContext.DECIMAL128).toDouble()
    }

    companion object {
        @Volatile
        private var shared: Arith? = null

        @JvmStatic
        fun shared(): Arith {
            // Double-checked locking. @Volatile makes the created instance visible to other
            // threads.
            return shared ?: synchronized(this) {
                shared ?: Arith().also { shared = it }
            }
        }
    }
}
