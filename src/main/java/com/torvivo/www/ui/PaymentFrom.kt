/*
 * Lists the flows a payment can start from, each with an integer code.
 */
package com.torvivo.www.ui

enum class PaymentFrom(val value: Int) {
    unknown(-1),
    memberOpen(1),
    memberRecharge(2),
    debtPayment(3),
    consumeFIT(4),
    consumeMember(5),
    ;

    companion object {
        /**
         * A null or unmatched code yields unknown.
         */
        fun fromInt(value: Int?) = PaymentFrom.values().firstOrNull {
            value?.let { v -> it.value == v } ?: false
        } ?: unknown
    }
}
