/*
 * Shows daily attendance for the date picked in a calendar widget and marks each day of the shown
 * month with a status scheme. Each selection, and the start-up date, goes through updateDate.
 * updateDate writes the date labels, then asks onInfo for the month's day records. onInfo serves
 * them from savedMonthInfo or fetches them through netClient and caches the result. The callback
 * fills the punch-detail labels for the chosen day and replaces the calendar's scheme data for the
 * whole month.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.torvivo.www.R
import com.torvivo.www.net.model.ResPerMonAttModel
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.fixFromScroll
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.setData
import kotlinx.coroutines.flow.map

class DayFragment: BaseFragment(R.layout.fragment_day) {
    /**
     * Month results cached under a "yyyy-MM" key for the lifetime of this fragment instance;
     * entries are never refreshed or removed.
     */
    val savedMonthInfo = HashMap<String, ResPerMonAttModel.RetData>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.day_tips_close).onClick {
            requireView().findViewById<RelativeLayout>(R.id.day_tips_layout).visibility = View.GONE
        }

        val layout = requireView().findViewById<CalendarLayout>(R.id.punch_calendar_layout)
        layout.fixFromScroll()

        requireView().findViewById<TextView?>(R.id.punch_statistics_today)?.onClick {
            val calendarView = requireView().findViewById<CalendarView?>(R.id.punch_statistics_calendar)
            calendarView.scrollToCurrent(true)
        }
        val calendarView = requireView().findViewById<CalendarView?>(R.id.punch_statistics_calendar)
        // Fills the labels for the calendar's current date before any selection is made.
        updateDate(calendarView.curYear, calendarView.curMonth, calendarView.curDay)
        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(p0: Calendar?) {
            }

            override fun onCalendarSelect(p0: Calendar?, p1: Boolean) {
                p0?.also {
                    updateDate(it.year, it.month, it.day)
                }
            }
        })
    }

    private fun updateDate(year: Int, month: Int, day: Int) {
        requireView().findViewById<TextView>(R.id.punch_statistics_year).text = year.toString()
        requireView().findViewById<TextView>(R.id.punch_statistics_monty_day).text = "$month.$day"
        // The lambda runs once the month's records are available, either at once from the cache or
        // after the request completes.
        onInfo(year, month) {
            var found = it?.find { it?.day == day }

            // A day with no record shows placeholder shift times and zero punches.
            if (found == null) {
                requireView().findViewById<TextView>(R.id.punch_statistics_time_y).text = String.format("当日班次：%s~%s", "--", "--")
                requireView().findViewById<TextView>(R.id.punch_statistics_info).text = "出勤统计：打卡0次，工时0小时"
                requireView().findViewById<TextView>(R.id.punch_statistics_time_on).text = "上班 未打卡"
                requireView().findViewById<TextView>(R.id.punch_statistics_time_off).text = "下班 未打卡"
            } else {
                requireView().findViewById<TextView>(R.id.punch_statistics_time_y).text = String.format("当日班次：%s~%s", found.ystime ?: "--", found.yetime ?: "--")
                requireView().findViewById<TextView>(R.id.punch_statistics_info).text = String.format(
                    "出勤统计：打卡%d次，工时%.2f小时",
                    when {
                        isEmpty(found.oetime) && isEmpty(found.ostime) -> {
                            0
                        }
                        isEmpty(found.oetime) -> {
                            1
                        }
                        else -> {
                            2
                        }
                    },
                    found.workHours,
                )
                requireView().findViewById<TextView>(R.id.punch_statistics_time_on).text = String.format("上班 %s", found.ostime ?: "未打卡")
                requireView().findViewById<TextView>(R.id.punch_statistics_time_off).text = String.format("下班 %s", found.oetime ?: "未打卡")
            }

            // Every day record of the month becomes a Calendar entry that carries its status as
            // the scheme text and a color picked from that status. A null record still yields an
            // entry, with no day set and the scheme text "null".
            requireView().findViewById<CalendarView?>(R.id.punch_statistics_calendar).setData(
                it?.map {
                    Calendar().also { cc ->
                        cc.year = year
                        cc.month = month
                        if (it != null) {
                            cc.day = it.day
                        }
                        cc.scheme = it?.getStatus().toString()
                        cc.schemeColor = when (it?.getStatus()) {
                            "0" -> Color.parseColor("#F3A21F")
                            "1" -> Color.RED
                            else -> resources.getColor(R.color.color_normal)
                        }
                        cc.addScheme(Calendar.Scheme())
                    }
                } ?: listOf()
            )
        }
    }

    private fun onInfo(year: Int, month: Int, block: (List<ResPerMonAttModel.RetData.DayAttInfo?>?) -> Unit) {
        // The year is padded to four digits and the month to two, so month 3 becomes "03".
        val key = String.format("%04d-%02d", year, month)
        val value = savedMonthInfo[key]
        if (value == null) {
            sub(netClient.getperMonAttResponse(key).map {
                // Only a non-null retData is cached, so a month that returned none is fetched
                // again on the next request for it. Callers receive an empty list instead of null
                // in that case.
                it.retData?.also { savedMonthInfo[key] = it }?.dayAttInfos ?: listOf()
            }) {
                block(this)
            }
        } else {
            block(value.dayAttInfos)
        }
    }
}
