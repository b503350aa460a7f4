/*
 * Form row that shows a date label and a time label for a single epoch-millisecond value. Tapping
 * the row runs onChooseTime, whose default opens the date-time picker of the hosting BaseActivity.
 * The picked value is written back through datetime, which reformats both labels.
 */
package com.torvivo.www.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.picker.pickerDateTime
import kotlinx.android.synthetic.main.info_date_time.view.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 该控件是显示时间和日期的控件
 */
class InfoDateTimeView(ctx: Context, attr: AttributeSet) : InfoView(ctx, attr, R.layout.info_date_time) {
    private val sdfTime = SimpleDateFormat("HH:mm", Locale.CHINA)
    /**
     * The date pattern gives month and day only, so the year is not shown and cannot be read back
     * from value.
     */
    private val sdfDate = SimpleDateFormat("MM月dd号", Locale.CHINA)
    override val titleView: TextView get() = info_input_title

    override val requireView: View get() = info_input_require

    /**
     * The getter joins the two labels with a space, for example "03月05号 14:30". Assignments are
     * ignored; set the time through datetime instead.
     */
    override var value: String?
        get() = "${info_date.text} ${info_time.text}"
        set(value) {
        }

    /**
     * The same instant is formatted into both labels before it is stored, so the labels always
     * match the last value assigned.
     */
    var datetime: Long = 0
        set(value) {
            info_time.text = sdfTime.format(Date(value))
            info_date.text = sdfDate.format(Date(value))
            field = value
        }

    /**
     * 指示进入选择时间的行为
     */
    var onChooseTime: (InfoDateTimeView) -> Unit = { view ->
        val activity = view.context
        if (activity is BaseActivity) {
            // The default picker only runs when the context is a BaseActivity; otherwise tapping
            // the row does nothing.
            activity.pickerDateTime {
                view.datetime = it.time.time
            }
        }
    }

    init {
        // onChooseTime is read at click time, so replacing it after construction takes effect on
        // the next tap.
        info_date_time_layout.setOnClickListener {
            onChooseTime.invoke(this)
        }
    }
}
