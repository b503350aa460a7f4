/*
 * Acts on a result code: 0 shows a dialog refusing early clock-down using s as remaining
 * milliseconds, and 1 runs ret.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.dialog.dialog

internal class ClockUpDownResult(
    private val ret: () -> Any?,
    private val activity: BaseActivity,
    private val s: Long
) : (Int) ->
Unit {
    override fun invoke(it: Int) {
        when (it) {
            0 -> {
                // For s = 125000 this shows 2:5, since seconds are not zero-padded.
                activity.dialog(
                    String.format(
                        "剩余%d:%d到钟，不允许提前下钟",
                        (s / 60 / 1000).toInt(),
                        s % (60 * 1000) / 1000
                    )
                )
            }
            1 -> ret()
        }
    }
}
