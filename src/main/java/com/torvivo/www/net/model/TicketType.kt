/*
 * Maps numeric ticket type codes to enum cases and builds the display text for each type's
 * deduction.
 */
package com.torvivo.www.net.model

import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe

enum class TicketType (val value: Int) {
    free(1),
    discount(2),
    cash(3),
    coupon(4),
    deducation(5),
    fullDiscount(6),
    unknown(-1);

    //抵扣的描述
    ///优惠金额
    fun ticketDeduction(deductionAmount: Double?): String? {
        // The free case ignores the amount, the discount case formats it through getOe first, and
        // the four amount types share one text. Only unknown yields null.
        return when (this) {
            free -> {//免费
                "项目免费"
            }
            discount -> {//折扣
                "${getOe(deductionAmount).getMoney()}折扣"
            }
            cash, coupon, deducation, fullDiscount -> {
                "抵扣¥${deductionAmount.getMoney()}"
            }
            else -> {
                null
            }
        }
    }

    companion object {
        /**
         * Any unmatched or null code falls back to unknown, so fromInt(7) gives unknown.
         */
        fun fromInt(value: Int?) = values().firstOrNull { it.value == value } ?: unknown
    }
}
