/*
 * Handles a tap on a clock entry. While canDownClockTime is positive it only shows a message;
 * otherwise it asks for confirmation and hands the submit action to ClockDownDialogHandler.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.utils.dialog.dialog

class ClockButtonHandler(private val info: TechnicianClockInfo, private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        val s = info.timeRemain
        // The message shows minutes and seconds within the hour, so whole hours are dropped: for
        // example, s = 3725 gives 3725 % 3600 = 125, and 125 / 60 = 2, 125 % 60 = 5, shown as
        // 02:05.
        if (info.canDownClockTime > 0) {
            fragment.dialog(
                String.format(
                    "剩余%02d:%02d到钟，不允许提前下钟",
                    s % 3600 / 60,
                    s % 60
                )
            )
        } else {
            // The second format argument picks one of two words according to whether timeRemain is
            // negative.
            fragment.dialog(
                String.format(
                    "[%s]%s到点,是否确定落钟？",
                    info.itemName,
                    if (info.timeRemain < 0) "已经" else "未"
                ),
                submitText = "落钟",
                onSubmit = ClockDownDialogHandler(fragment, info)
            )
        }
    }
}
