/*
 * Shows attendance counts for one month, picked from a row of the last six months. Tapping a month
 * and the back-to-now button both call show, which sets the year label and subscribes to the
 * per-month attendance request. The returned day records fill five count views. Each entry's
 * checked flag picks its cell's background and text colour.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.view.CountShowView
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseYearFrom
import com.torvivo.www.utils.withRecyclerView
import java.util.Calendar
import kotlinx.coroutines.flow.mapNotNull

class MonthFragment: BaseFragment(R.layout.fragment_month) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Offsets -5..0 run oldest to newest, so index 5 is the current month; the flag set for
        // offset -1 is replaced when now() runs below.
        val months = (-5 .. 0).map { CalendarChecked(Calendar.getInstance().apply { add(Calendar.MONTH, it) }, it == -1) }
        val adapter = adapterCreate(R.layout.item_text_date, months) {
            onHasItem {
                getView<TextView>(R.id.item_text).apply {
                    text = formatDate("MM月", calendar.time)

                    // Position 5 is the current month
                    setBackgroundResource(
                        when {
                            // The checked style wins over the current-month style, so a selected
                            // current month shows the checked background.
                            checked -> R.drawable.bg_date_3
                            5 == position -> R.drawable.bg_date_2
                            else -> R.drawable.bg_date_1
                        }
                    )
                    setTextColor(
                        this@MonthFragment.resources.getColor(
                            when {
                                checked -> R.color.white
                                5 == position -> R.color.color_primary
                                else -> R.color.color_title
                            }
                        )
                    )
                }
            }
            onItemClick {
                checkSingle()
                show(formatDate("yyyy-MM", item.calendar.time))
            }
        }
        // Checks only the last entry (offset 0), redraws the whole list and loads the current
        // month's counts; used on first display and by the back-to-now button.
        val now = {
            adapter.data.onEachIndexed { index, item -> item.checked = index == adapter.data.size - 1 }
            adapter.notifyDataSetChanged()
            months.last().let { show(formatDate("yyyy-MM", it.calendar.time)) }
        }
        now()
        requireView().findViewById<TextView>(R.id.punch_statistics_month_back_to_now).onClick { now() }
        adapter.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.punch_statistics_month_rv))
    }

    /**
     * month is parsed with the yyyy-MM pattern for the year label, and the same string is passed
     * to the request.
     */
    fun show(month: String) {
        requireView().findViewById<TextView>(R.id.punch_statistics_month_year).text = month.parseYearFrom("yyyy-MM")
        // A response without retData or dayAttInfos emits nothing, so the counts keep their old
        // values; null day entries are dropped before counting.
        sub(netClient.getperMonAttResponse(month).mapNotNull { it.retData?.dayAttInfos?.filterNotNull() }) {
            // The first view gets the number of day records, the next three count matching state
            // values, and the fifth is always 0.
            requireView().findViewById<CountShowView>(R.id.punch_statistics_month_1).setValue(size)
            requireView().findViewById<CountShowView>(R.id.punch_statistics_month_2).setValue(count { it.sEnumAttState == 2 })
            requireView().findViewById<CountShowView>(R.id.punch_statistics_month_3).setValue(count { it.eEnumAttState == 3 })
            // A day with 5 in both fields is still counted once.
            requireView().findViewById<CountShowView>(R.id.punch_statistics_month_4).setValue(count { it.eEnumAttState == 5 || it.sEnumAttState == 5})
            requireView().findViewById<CountShowView>(R.id.punch_statistics_month_5).setValue(0)
        }
    }


}
