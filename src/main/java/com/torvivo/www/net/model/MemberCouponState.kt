/*
 * Maps coupon state codes to enum values; fromInt returns normal for null or unlisted codes, never
 * unknown.
 */
package com.torvivo.www.net.model

//会员卡券状态

enum class MemberCouponState(val value: Int) {

    normal(1),   //正常
    invalid(3), //失效

    unknown(-1);

    companion object {
        fun fromInt(value:Int?): MemberCouponState = values().find { it.value == value } ?: normal
    }
}
