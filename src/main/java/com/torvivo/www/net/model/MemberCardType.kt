/*
 * Maps integer card-type codes to enum values; fromInt returns unknown for null or unlisted codes.
 */
package com.torvivo.www.net.model

//会员卡类型

enum class MemberCardType(val value: Int) {

    stored(1), //储值卡
    equity(2), //权益卡
    ticket(3), //次卡

    unknown(-1);

    companion object {
        fun fromInt(value: Int?): MemberCardType = values().find { it.value == value } ?: unknown
    }
}
