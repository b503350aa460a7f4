/*
 * Maps payment-type codes to enum values; fromInt gives unknown (0) for null or unmatched codes.
 */
package com.torvivo.www.net.model

//支付类型

enum class PayType(val value: Int) {
    unknown(0),
    wxPay(1),
    aliay(2),
    unioPay(3),
    digitalRmb(4) //数字币

    ;

    companion object {
        fun fromInt(value: Int?): PayType = enumValues<PayType>().find { it.value == value } ?: unknown
    }
}
