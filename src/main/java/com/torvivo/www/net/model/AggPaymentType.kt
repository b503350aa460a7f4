/*
 * Maps integer payment channel codes to constants; four of them have a display name and count as
 * aggregated payment.
 */
package com.torvivo.www.net.model

/**
 * 支付方式
 */
enum class AggPaymentType(val value: Int) {
    unknown(0),
    wx(1),
    fy(2),
    lonlink(3),
    sxf(4),
    sqb(5),
    ys(6);

    /**
     * 支付方式名称
     */
    fun payTypeName(): String? {
        return when(this){
            sxf -> "随行付支付"
            fy -> "富友支付"
            sqb -> "收钱吧支付"
            ys -> "银盛支付"
            else -> null
        }
    }

    fun isAggPayment(): Boolean {
        return this == ys || this ==sqb || this ==sxf || this ==fy
    }

    companion object {
        /**
         * Returns unknown for null or any code with no matching value, such as 7.
         */
        fun fromInt(value: Int?): AggPaymentType {
            return values().firstOrNull { it.value == value } ?: AggPaymentType.unknown
        }
    }
}
