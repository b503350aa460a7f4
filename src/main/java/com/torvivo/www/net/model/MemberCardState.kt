/*
 * Maps a card's numeric state code to display attributes: a background colour, label text, text
 * colour, status stamp and card background image. fromInt turns the raw code into a constant, and
 * the display methods branch on that constant. stateImageBg also takes the card type and the
 * expiry flag.
 */
package com.torvivo.www.net.model

import android.graphics.Color
import com.torvivo.www.R

/**
 * 会员卡 状态
 */

enum class MemberCardState(val value: Int) {
    normal(1),
    lost(2),
    invalid(3),
    unknown(-1);

    /**
     * Invalid and unknown both fall to the grey default.
     */
    fun stateBg() = when (this) {
        normal -> Color.parseColor("#D9FFD3")

        lost -> Color.parseColor("#D0021B")

        else ->  Color.parseColor("#9B9B9B")
    }
    /**
     * Unknown gets an empty label.
     */
    fun stateText() = when (this) {
        normal -> "正常"

        lost -> "挂失"

        invalid -> "作废"
        else -> ""
    }

    fun stateTextColor() = when (this) {
        normal -> Color.parseColor("#417505")
        else ->  Color.parseColor("#FFFFFF")
    }

    /**
     * Lost and invalid stamps take priority over expiry, and the result is null (no stamp) only
     * for a normal or unknown card that has not expired.
     */
    fun stateImage(isExpired: Boolean) = when (this) {
        lost -> R.mipmap.ic_card_lost

        invalid -> R.mipmap.ic_card_invalid

        else -> if (isExpired) {
            R.mipmap.ic_card_expire
        } else{
            null
        }
    }

    /**
     * Equity is checked first, then ticket, which ignores state and expiry; every other type uses
     * the stored-value background. An expired normal equity card, for example, gets the pending
     * background.
     */
    fun stateImageBg(cardType: MemberCardType, isExpired: Boolean): Int {
        if (cardType == MemberCardType.equity) {
            return when (this) {

                lost, invalid -> R.mipmap.ic_card_acc_pend_bg

                else -> {
                    if (isExpired)
                        R.mipmap.ic_card_acc_pend_bg
                    else
                        R.mipmap.ic_card_equity_bg
                }
            }
        }

        if (cardType == MemberCardType.ticket) {
            return R.mipmap.ic_card_ticket_bg
        }

        return when (this) {
            lost, invalid -> R.mipmap.ic_card_acc_pend_bg
            else -> {
                if (isExpired)
                    R.mipmap.ic_card_acc_pend_bg
                else
                    R.mipmap.ic_card_stored_bg

            }
        }
    }

    companion object {

        /**
         * A null code or any code other than 1, 2, 3 or -1 returns normal; fromInt(5), for
         * example, is normal.
         */
        fun fromInt(value: Int?): MemberCardState {
            for (enum in values()) {
                if (value != null && enum.value == value) {
                    return enum
                }
            }
            return normal
        }
    }
}
