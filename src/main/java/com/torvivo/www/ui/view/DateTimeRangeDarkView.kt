/*
 * Shows a dark list of five preset ranges (today, yesterday, this month, last month, custom) and
 * turns the tapped one into a from/to date-time string pair. Construction inflates the layout and
 * binds the items, with the first one checked. A click runs checkSingle and then loadWithPosition,
 * which builds the pair and sends it through onDateRange, so both fields are stored before
 * onDateTimeRange is invoked. Every boundary uses the user's workTimeStart as its time of day.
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

/**
 *日期时间选择器 深色 - 预设今天、昨天、本月、上月、自定义日期
 */
class DateTimeRangeDarkView(val ctx: Context, attrs: AttributeSet) : LinearLayoutCompat(ctx, attrs) {

    /**开始时间*/
    var fromDateTime = "${getTODAY_FIX(ctx)} ${getUser(ctx).workTimeStart}"

    /**结束时间*/
    var toDateTime = "${getTOMORROW_FIX(ctx)} ${getUser(ctx).workTimeStart}"

    /**筛选回调*/
    var onDateTimeRange: (String, String) -> Unit = { _, _ -> }

    /** The accessors in the form their callers use. */
    @JvmName("fromDateTimeOf")
    fun getFromDateTime() = fromDateTime

    @JvmName("toDateTimeOf")
    fun getToDateTime() = toDateTime

    /**
     * Replaces the listener. Init never reports the default values, so only ranges chosen after
     * this call reach it.
     */
    @JvmName("setOnDateTimeRangeOf")
    fun setOnDateTimeRange(block: (String, String) -> Unit) {
        onDateTimeRange = block
    }

    /**
     * Every preset passes through here. It updates both fields before notifying, so a listener
     * that reads the getters sees the new range.
     */
    private var onDateRange: (String, String) -> Unit = { f, t ->
        fromDateTime = f
        toDateTime = t
        onDateTimeRange.invoke(fromDateTime, toDateTime)
    }

    init {
        inject(R.layout.view_date_time_range_dark)
        // The label order must match the position cases in loadWithPosition. Only index 0 starts
        // checked, which matches the field defaults for today.
        adapterCreate(R.layout.item_title_dark, listOf("今天", "昨天", "本月", "上月", "自定义 ")
            .mapIndexed { i, item ->
                CheckStr(item, i == 0)
            }) {
                onHasItem {
                    this@adapterCreate.setText(R.id.item_title_name, str)
                    this@adapterCreate.setSelected(R.id.item_title_name, checked)
                    this@adapterCreate.setVisible(R.id.item_index, checked)
                }
                onItemClick {
                    checkSingle()
                    loadWithPosition(position)
                }
            }
            .withRecyclerView(findViewById<RecyclerView>(R.id.date_time_range_rv))
        findViewById<RecyclerView>(R.id.date_time_range_rv).setBackgroundResource(R.color.color_trans)
    }

    /**
     * 根据选项加载正确的数据
     */
    fun loadWithPosition(position: Int) {
        val c = Calendar.getInstance() //获取当前日期
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
        // Only the this-month case uses c: parse the first of this month at workTimeStart, then
        // add one month. For example, a workTimeStart of 06:00:00 gives an end of day 1 of next
        // month at 06:00:00.
        var date = format.parse("${getThisMonth()}-01 ${getUser(context).workTimeStart}")
        c.time = date!!
        c.add(Calendar.MONTH, 1)// 增加一个月
        fun onDone(f: String, t: String) {
            onDateRange.invoke(f, t)
        }
        // Day ranges run from one day's workTimeStart to the next day's. The custom case opens the
        // month picker only when ctx is a BaseActivity; otherwise nothing is reported.
        when (position) {
            0 -> onDone("${getTODAY_FIX(context)} ${getUser(ctx).workTimeStart}", "${getTOMORROW_FIX(context)} ${getUser(ctx).workTimeStart}")
            1 -> onDone("${getYESTERDAY_FIX(context)} ${getUser(ctx).workTimeStart}", "${getTODAY_FIX(context)} ${getUser(ctx).workTimeStart}")
            2 -> onDone("${getThisMonth()}-01 ${getUser(context).workTimeStart}", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(c.time))
            3 -> onDone("${getLastMonth()}-01 ${getUser(context).workTimeStart}", "${getThisMonth()}-01 ${getUser(context).workTimeStart}")
            else -> if (ctx is BaseActivity) ctx.pickerMonthRange { range -> onDone(range.first, range.second) } else "" to ""
        }
    }

}
