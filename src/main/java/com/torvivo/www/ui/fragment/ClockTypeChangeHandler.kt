/*
 * Handles a clock-type pick: stores the index on the fragment, with null stored as 0, shows its
 * label in view_clock_type (null or any value outside 1 to 6 shows the catch-all label), then
 * refilters.
 */
package com.torvivo.www.ui.fragment

import androidx.appcompat.widget.AppCompatTextView
import com.torvivo.www.R

internal class ClockTypeChangeHandler(private val fragment: WaitingTechFragment) :
    Function1<Int?, Unit> {
    override fun invoke(index: Int?) {
        fragment.selClockType = index ?: 0
        fragment.requireView()
            .findViewById<AppCompatTextView>(R.id.view_clock_type)
            .text = when (index) {
            1 -> "轮钟"
            2 -> "点钟"
            3 -> "C钟"
            4 -> "加钟"
            5 -> "选钟"
            6 -> "M钟"
            else -> "全部上钟类型"
        }
        // Runs after selClockType is set, so filterData sees the new choice.
        fragment.filterData()
    }
}
