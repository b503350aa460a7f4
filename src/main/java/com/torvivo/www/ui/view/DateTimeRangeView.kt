/*
 * Shows a list of range presets and turns the picked one into a from/to pair of date-time strings
 * whose time part is the user's work start time. Each click checks that item alone and calls
 * loadWithPosition. That method builds the range and sends it through onDateRange, which stores
 * both ends in fromDateTime and toDateTime and then calls the public onDateTimeRange listener.
 */
package com.torvivo.www.ui.view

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
import com.torvivo.www.utils.getLastMonth
import com.torvivo.www.utils.getTODAY_FIX
import com.torvivo.www.utils.getTOMORROW_FIX
import com.torvivo.www.utils.getThisMonth
import com.torvivo.www.utils.getYESTERDAY_FIX
import com.torvivo.www.utils.picker.pickerMonthRange
import com.torvivo.www.utils.withRecyclerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

open class DateTimeRangeView(val ctx: Context, attrs: AttributeSet) : LinearLayoutCompat(ctx, attrs) {

    /**
     * Starts as the range for position 0, the entry checked at start, so both fields are valid
     * before any click.
     */
    var fromDateTime = "${getTODAY_FIX(ctx)} ${getUser(ctx).workTimeStart}"
    var toDateTime = "${getTOMORROW_FIX(ctx)} ${getUser(ctx).workTimeStart}"
    var onDateTimeRange: (from: String, to: String) -> Unit = { _, _ ->}

    /** The accessors in the form their callers use. */
    @JvmName("fromDateTimeOf")
    fun getFromDateTime() = fromDateTime

    /**
     * The vars already produce JVM methods named getToDateTime and setOnDateTimeRange, so these
     * functions need other JVM names to avoid a signature clash.
     */
    @JvmName("toDateTimeOf")
    fun getToDateTime() = toDateTime

    @JvmName("setOnDateTimeRangeOf")
    fun setOnDateTimeRange(block: (String, String) -> Unit) {
        onDateTimeRange = block
    }
    /**
     * The stored range is updated before the listener runs, so the listener and the getters agree.
     */
    private var onDateRange: (from: String, to: String) -> Unit = { from, to ->
        fromDateTime = from
        toDateTime = to
        onDateTimeRange(fromDateTime, toDateTime)
    }

    init {
        inject(R.layout.view_date_time_range)
        // Only the first title starts checked, and each click index maps to a case in
        // loadWithPosition.
        val titles = listOf("今天","昨天","本月","上月","自定义 ").mapIndexed { index, s ->
            CheckStr(s, index == 0)
        }

        val adapter = adapterCreate<CheckStr>(R.layout.item_title, titles) {
            onHasItem {
                setText(R.id.item_title_name, str)
                setSelected(R.id.item_title_name, checked)
            }
            onItemClick {
                checkSingle()
                loadWithPosition(position)
            }
        }

        val view1 = findViewById<RecyclerView>(R.id.date_time_range_rv)
        adapter.withRecyclerView(view1)

    }

    fun loadWithPosition(position: Int) {
        val c = Calendar.getInstance()

        val formatDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
        val minDate = formatDate.parse("${getThisMonth()}-01 ${getUser(context).workTimeStart}")
        c.time = minDate
        // c now holds the first day of next month at work start time; for example, month 05 day 01
        // becomes month 06 day 01. Only case 2 uses it, as the end of this month.
        c.add(Calendar.MONTH, 1)

        when(position) {
            0 -> onDateRange("${getTODAY_FIX(context)} ${getUser(ctx).workTimeStart}", "${getTOMORROW_FIX(context)} ${getUser(ctx).workTimeStart}")
            1 -> onDateRange("${getYESTERDAY_FIX(context)} ${getUser(ctx).workTimeStart}", "${getTODAY_FIX(context)} ${getUser(ctx).workTimeStart}")
            2 -> {
                val from = "${getThisMonth()}-01 ${getUser(context).workTimeStart}"
                val to = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(c.time)
                onDateRange(from, to)
            }
            3 -> onDateRange("${getLastMonth()}-01 ${getUser(context).workTimeStart}", "${getThisMonth()}-01 ${getUser(context).workTimeStart}")
            else -> {
                // The custom range uses the month range picker on BaseActivity. Any other context
                // leaves the range unchanged and calls no listener.
                if (ctx is BaseActivity)  {
                    ctx.pickerMonthRange { (from ,to) ->
                        onDateRange(from, to)
                    }
                }else {
                    "" to ""
                }
            }
        }
    }

}
