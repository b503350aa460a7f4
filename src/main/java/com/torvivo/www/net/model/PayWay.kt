/*
 * Maps payment-method codes; fromInt gives unknown (0) for null or unmatched codes.
 */
package com.torvivo.www.net.model

enum class PayWay(val value: Int) {
    unknown(0),
    barcode(1),
    qrcode(2),

    wap(3),
    app(4)

    ;

    companion object {
        fun fromInt(value: Int?): PayWay = values().find { it.value == value } ?: unknown
    }
}
