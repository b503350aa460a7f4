/*
 * Shows attendance statistics for one month split into five week chips, and reloads the counters
 * whenever a week, a month or the back-to-now action is chosen. onViewCreated builds the week
 * list, fills the labels through showNow, binds the adapter, then wires the month picker and the
 * back-to-now button. These lambdas share the mutable currentMonth and ada captured from
 * onViewCreated. Every path ends in show, which fetches the month's day records and counts those
 * whose week index matches the selected chip.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.androidpicker.wheelpicker.entity.DateEntity
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.view.CountShowView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.intValue
import com.torvivo.www.utils.now
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.picker.pickerMonth
import kotlinx.coroutines.flow.mapNotNull
import java.util.Calendar

class WeekFragment : BaseFragment(R.layout.fragment_week) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val c = Calendar.getInstance()
        // Integer division maps today's day of month to a chip index, for example 1–6 to 0, 15 to
        // 2 and 28–31 to 4.
        val defaultPosition = c.get(Calendar.DAY_OF_MONTH) / 7
        val weeks = listOf(
            MyWeek("第一周", defaultPosition == 0),
            MyWeek("第二周", defaultPosition == 1),
            MyWeek("第三周", defaultPosition == 2),
            MyWeek("第四周", defaultPosition == 3),
            MyWeek("第五周", defaultPosition == 4)
        )


        var currentMonth = formatDate("yyyy-MM", now)

        // ada stays null until adapterCreate runs below, so the first showNow call skips the
        // adapter updates and only sets the labels and loads data.
        var ada: BaseQuickAdapter<MyWeek, EasyHolder<MyWeek>>? = null
        // Resets the labels and currentMonth to the present month, checks only today's week chip,
        // and reloads its statistics.
        val showNow = {
            requireView().findViewById<TextView>(R.id.punch_statistics_year).text =
                formatDate("yyyy", now)
            requireView().findViewById<TextView>(R.id.punch_statistics_monty_day).text =
                formatDate("MM", now)
            currentMonth = formatDate("yyyy-MM", now)
            ada?.data?.forEachIndexed { index, myWeek ->
                myWeek.checked = defaultPosition == index
            }
            ada?.notifyDataSetChanged()
            show(currentMonth, defaultPosition)
        }
        showNow()

        ada = adapterCreate(R.layout.item_text_date, weeks) {
            onHasItem {
                val item = this
                (getView(R.id.item_text) as TextView).apply {
                    text = item.name
                    // An unchecked chip gets bg_date_2 only for today's week index, and only when
                    // the month part of currentMonth equals the 1-based current month (MONTH + 1).
                    setBackgroundResource(
                        if (item.checked) R.drawable.bg_date_3
                        else if (defaultPosition == position && currentMonth.substringAfter('-').intValue == c.get(
                                Calendar.MONTH
                            ) + 1
                        ) R.drawable.bg_date_2
                        else R.drawable.bg_date_1
                    )
                    // The text color uses the same three-way condition as the background, so a
                    // chip's color always matches its drawable.
                    setTextColor(
                        this@WeekFragment.resources.getColor(
                            if (item.checked) R.color.white
                            else if (defaultPosition == position && currentMonth.substringAfter('-').intValue == c.get(
                                    Calendar.MONTH
                                ) + 1
                            ) R.color.color_primary
                            else R.color.color_title
                        )
                    )
                }

            }
            // A tap makes this chip the single checked one and reloads the counters for its index
            // within currentMonth.
            onItemClick {
                checkSingle()
                show(currentMonth, position)
            }
        }.withRecyclerView(requireView().findViewById(R.id.punch_statistics_week_rv))


        // The picker starts at the month shown in the labels and is limited to the range from
        // monthOnFuture(-6) to today.
        requireView().findViewById<LinearLayoutCompat>(R.id.punch_statistics_date_choose_layout)
            .onClick {
                val layout = it
                val year =
                    layout.findViewById<TextView>(R.id.punch_statistics_year).text.toString()
                val month =
                    layout.findViewById<TextView>(R.id.punch_statistics_monty_day).text.toString()

                requireActivity().pickerMonth(
                    DateEntity.monthOnFuture(-6),
                    DateEntity.today(),
                    DateEntity.target(year.intValue, month.intValue, 1)
                ) {
                    layout.findViewById<TextView>(R.id.punch_statistics_year).text =
                        formatDate("yyyy", it)
                    layout.findViewById<TextView>(R.id.punch_statistics_monty_day).text =
                        formatDate("MM", it)
                    // A newly picked month always resets the selection to the first week, whatever
                    // week was checked before.
                    currentMonth = formatDate("yyyy-MM", it)
                    // ada is already assigned by the time the user can open the picker, so the
                    // non-null assertion holds here.
                    ada!!.data.forEachIndexed { index, myWeek ->
                        myWeek.checked = index == 0
                    }
                    ada!!.notifyDataSetChanged()
                    show(currentMonth, 0)
                }
            }


        // Returns the screen to the current month and today's week.
        requireView().findViewById<TextView>(R.id.punch_statistics_back_to_now).onClick {
            showNow()
        }

    }


    /**
     * month is in "yyyy-MM" form. The block passed to sub runs with the filtered day list as its
     * receiver, and mapNotNull drops responses whose retData or dayAttInfos is null.
     */
    fun show(month: String, position: Int) {
        sub(netClient.getperMonAttResponse(month)
            .mapNotNull {
                it.retData?.dayAttInfos?.filterNotNull()
            }) {
                // Total number of days in the selected week. A day belongs to the week when (day +
                // 1) / 7 equals position, for example day 5 gives 0 and day 6 gives 1.
                requireView().findViewById<CountShowView>(R.id.punch_statistics_week_1)
                    .setValue(filter { day ->
                        (day.day + 1) / 7 == position
                    }.size)
                // Days in the selected week whose sEnumAttState is 2.
                requireView().findViewById<CountShowView>(R.id.punch_statistics_week_2)
                    .setValue(filter { day ->
                        (day.day + 1) / 7 == position
                    }.count { day ->
                        day.sEnumAttState == 2
                    })
                // Days in the selected week whose eEnumAttState is 3.
                requireView().findViewById<CountShowView>(R.id.punch_statistics_week_3)
                    .setValue(filter { day ->
                        (day.day + 1) / 7 == position
                    }.count { day ->
                        day.eEnumAttState == 3
                    })
                // Days in the selected week where either sEnumAttState or eEnumAttState is 5.
                requireView().findViewById<CountShowView>(R.id.punch_statistics_week_4)
                    .setValue(filter { day ->
                        (day.day + 1) / 7 == position
                    }.count { day ->
                        day.eEnumAttState == 5 || day.sEnumAttState == 5
                    })
                // The fifth counter is always set to 0 and never depends on the data.
                requireView().findViewById<CountShowView>(R.id.punch_statistics_week_5).setValue(0)
            }
    }


}
