/*
 * Maps an integer code to the source a member card action came from.
 */
package com.torvivo.www.ui

enum class MemberCardFrom(val value: Int) {
    UNKNOWN(-1),
    OPEN(1),
    RECHARGE(2),
    TRANSFER(3),
    SETTLE(4),
    TECH(5);

    companion object {
        /**
         * Null or unmatched values give UNKNOWN instead of failing.
         */
        fun fromInt(value: Int?) = values().find { it.value == value } ?: UNKNOWN
    }
}
