/*
 * A filter view that lets the user pick one of five preset date ranges from a list and reports the
 * chosen start and end strings. Each item click goes to loadWithPosition, which builds the range
 * and passes it through onDateRange. That handler stores the range in fromDateTime and toDateTime
 * and then calls the public onDateTimeRange callback. Every boundary uses the user's workTimeStart
 * as its time of day.
 */
package com.torvivo.www.ui.view

import com.torvivo.www.net.model.user
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.CheckStr
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.getTODAY_FIX
import com.torvivo.www.utils.getTOMORROW_FIX
import com.torvivo.www.utils.getYESTERDAY_FIX
import com.torvivo.www.utils.lastMonth
import com.torvivo.www.utils.picker.pickerMonthRange
import com.torvivo.www.utils.thisMonth
import com.torvivo.www.utils.withRecyclerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateTimeRangeRedView(val ctx: Context, attrs: AttributeSet) : LinearLayoutCompat(ctx, attrs) {

    var onDateTimeRange: (String, String) -> Unit = { _, _ -> }

    /** The accessors in the form their callers use. */
    @JvmName("fromDateTimeOf")
    fun getFromDateTime() = fromDateTime

    @JvmName("toDateTimeOf")
    fun getToDateTime() = toDateTime

    @JvmName("setOnDateTimeRangeOf")
    fun setOnDateTimeRange(block: (String, String) -> Unit) {
        onDateTimeRange = block
    }

    /**
     * The defaults equal the position 0 range, which matches the first item being checked at
     * start. They are computed once, at construction.
     */
    var fromDateTime = "${getTODAY_FIX(ctx)} ${getUser(ctx).workTimeStart}"
    var toDateTime = "${getTOMORROW_FIX(ctx)} ${getUser(ctx).workTimeStart}"

    /**
     * Every position reports through here, so the stored fields always hold the last range sent to
     * onDateTimeRange.
     */
    private var onDateRange: (String, String) -> Unit = { f, t ->
        fromDateTime = f
        toDateTime = t
        onDateTimeRange(fromDateTime, toDateTime)
    }

    init {
        inject(R.layout.view_date_time_range_dark_grid)

        /**
         * 今天、昨天、本月、上月、自定义
         */
        val titles =
            listOf("今天", "昨天", "本月", "上月", "自定义 ").mapIndexed { index, s ->
                CheckStr(
                    s,
                    index == 0
                )
            }
        val adapter = adapterCreate(
            layout = R.layout.item_date_time_comm,
            initData = titles
        ) {
            onHasItem {
                // Only the checked item is selected and shows its index marker.
                setText(R.id.item_title_name, str)
                setSelected(R.id.item_title_name, checked)
                setVisible(R.id.item_index, checked)
            }
            onItemClick {
                checkSingle(this)
                loadWithPosition(position)
            }
        }
        adapter.withRecyclerView(findViewById<RecyclerView>(R.id.date_time_range_rv))
        findViewById<RecyclerView>(R.id.date_time_range_rv).setBackgroundResource(R.color.color_trans)
    }

    internal fun loadWithPosition(position: Int) {
        //本月1日的开始时间，再加一个月
        val c: Calendar = Calendar.getInstance()
        val dateFormat: SimpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)

        // This parse runs for every position, not just "this month". It throws if thisMonth plus
        // workTimeStart don't match yyyy-MM-dd HH:mm:ss.
        val monthStart: String = "$thisMonth-01 ${getUser(context).workTimeStart}"
        val formatTemp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
        val temp: Date = formatTemp.parse(monthStart)!!
        c.time = temp
        // Adding one month moves the start of this month to day 01 of the next month at the same
        // time. Calendar rolls December over into January of the following year.
        c.add(Calendar.MONTH, 1)

        val onDone: (f: String, t: String) -> Unit = { f, t -> onDateRange(f, t) }

        when (position) {
            0 -> {
                //今天开始
                val fStart = "${getTODAY_FIX(context)} ${getUser(ctx).workTimeStart}"
                val fEnd = "${getTOMORROW_FIX(context)} ${getUser(ctx).workTimeStart}"
                onDone(fStart, fEnd)
            }

            1 -> {
                //昨天开始
                val fStart = "${getYESTERDAY_FIX(context)} ${getUser(ctx).workTimeStart}"
                val fEnd = "${getTODAY_FIX(context)} ${getUser(ctx).workTimeStart}"
                onDone(fStart, fEnd)
            }

            2 -> {
                //本月
                val f = "$thisMonth-01 ${getUser(context).workTimeStart}"
                // The end is exclusive-style: the first day of next month at workTimeStart,
                // formatted with the same pattern as the start.
                val t = dateFormat.format(c.time)
                onDone(f, t)
            }

            3 -> {
                //上月
                val f = "$lastMonth-01 ${getUser(context).workTimeStart}"
                // Last month ends exactly where this month begins, so the two ranges share a
                // boundary.
                val t = "$thisMonth-01 ${getUser(context).workTimeStart}"
                onDone(f, t)
            }

            else -> {
                // The custom range needs a BaseActivity to show the picker. With any other
                // context, nothing is reported and the stored range stays unchanged.
                if (ctx is BaseActivity) {
                    ctx.pickerMonthRange { t ->
                        val f = t.first
                        val te = t.second
                        onDone(f, te)
                    }
                } else {
                    Pair("", "")
                }
            }
        }

    }

}
