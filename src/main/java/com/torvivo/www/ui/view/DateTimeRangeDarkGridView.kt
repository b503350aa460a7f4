/*
 * Turns a tapped preset in a grid into a start and end timestamp string and reports it to a
 * listener. A tap makes that item the only checked one; then loadWithPosition builds the pair for
 * its index, and onDateRange stores the pair in fromDateTime and toDateTime before calling
 * onDateTimeRange. Each bound is a day or month start joined with the user's workTimeStart, so
 * each range ends where the next period begins.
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

class DateTimeRangeDarkGridView(val ctx: Context, attrs: AttributeSet) : LinearLayoutCompat(ctx, attrs) {

    // yyyy-MM-dd HH:mm:ss
    var fromDateTime = "${getTODAY_FIX(ctx)} ${getUser(ctx).workTimeStart}"
    /**
     * These defaults match the first item, which starts checked, so the fields hold a range before
     * any tap.
     */
    var toDateTime = "${getTOMORROW_FIX(ctx)} ${getUser(ctx).workTimeStart}"

    init {
        inject(R.layout.view_date_time_range_dark_grid)

        adapterCreate(
            R.layout.item_title_dark_grid,
            listOf("今天", "昨天", "本月", "上月", "自定义 ").mapIndexed { i, s -> CheckStr(s, i == 0) }
        ) {
            onHasItem {
                setText(R.id.item_title_name, str)
                setSelected(R.id.item_title_name, checked)
                setVisible(R.id.item_index, checked)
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
     * Both fields are written first, so a listener that reads them back sees the new range.
     */
    private var onDateRange = { f: String, t: String ->
        fromDateTime = f
        toDateTime = t
        onDateTimeRange(fromDateTime, toDateTime)
    }

    var onDateTimeRange = { f: String, t: String -> }

    /** The setter in the form its callers use. */
    @JvmName("setOnDateTimeRangeOf")
    fun setOnDateTimeRange(block: (String, String) -> Unit) {
        onDateTimeRange = block
    }


    /**
     * 日历选择
     */
    internal fun loadWithPosition(position: Int) {
        // c starts at the first of this month at workTimeStart and is moved one month on; Calendar
        // rolls December into January of the next year, so case 2 ends at the first of month M+1.
        val c = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)
        c.time = sdf.parse("${getThisMonth()}-01 ${getUser(context).workTimeStart}")!!
        c.add(Calendar.MONTH, 1)
        when (position) {
            0 -> onDateRange(
                "${getTODAY_FIX(context)} ${getUser(ctx).workTimeStart}",
                "${getTOMORROW_FIX(context)} ${getUser(ctx).workTimeStart}"
            )
            1 -> onDateRange(
                "${getYESTERDAY_FIX(context)} ${getUser(ctx).workTimeStart}",
                "${getTODAY_FIX(context)} ${getUser(ctx).workTimeStart}"
            )
            2 -> onDateRange(
                "${getThisMonth()}-01 ${getUser(context).workTimeStart}",
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(c.time)
            )
            3 -> onDateRange(
                "${getLastMonth()}-01 ${getUser(context).workTimeStart}",
                "${getThisMonth()}-01 ${getUser(context).workTimeStart}"
            )
            else -> if (ctx is BaseActivity) ctx.pickerMonthRange { onDateRange(it.first, it.second) }
                                            else Pair("", "")
        }
    }

}
