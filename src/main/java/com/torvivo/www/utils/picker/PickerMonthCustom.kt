/*
 * Lets the user choose a custom start and end date-time with one wheel picker that edits whichever
 * side is selected. Four text views hold the current range as separate date and time strings.
 * newRange writes those views and pushes the selected side into the wheel. actionStart and
 * actionEnd switch the selection and reload the wheel from the views. Each wheel selection is
 * checked against the other side before it is stored, and getCurrentRange reads the views back as
 * two "date time" strings.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.user
import android.os.Bundle
import android.view.View
import androidx.core.view.children
import com.github.androidpicker.wheelpicker.entity.DateEntity
import com.github.androidpicker.wheelpicker.entity.DatimeEntity
import com.github.androidpicker.wheelpicker.entity.TimeEntity
import com.torvivo.www.R
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getNow
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.getTODAY_FIX
import com.torvivo.www.utils.getTOMORROW_FIX
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import kotlinx.android.synthetic.main.picker_month_custom.*
import java.util.Date

class PickerMonthCustom : BaseFragment(R.layout.picker_month_custom)  {
    
    /**
     * Joins each stored date and time with one space, so a start time of 09:05:00 yields "<start
     * date> 09:05:00"; because it reads the text views, it returns the last accepted range.
     */
    fun getCurrentRange(): Pair<String, String> {
        val sDate = month_start_date.text.toString() + " " + month_start_time.text
        val eDate = month_end_date.text.toString() + " " + month_end_time.text
        return sDate to eDate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resets to the default range: the dates come from getTODAY_FIX and getTOMORROW_FIX, and
        // both times are the user's workTimeStart, or the current time as HH:mm:ss when that is
        // null.
        month_picker_clean.onClick {
            newRange(
                getTODAY_FIX(requireContext()),
                this@PickerMonthCustom.user?.workTimeStart ?: formatDate("HH:mm:ss", Date(getNow())),
                getTOMORROW_FIX(requireContext()),
                this@PickerMonthCustom.user?.workTimeStart ?: formatDate("HH:mm:ss", Date(getNow()))
            )
            actionStart()
        }
        // Seeds the same default range when the view is first created.
        context?.run {
            newRange(
                getTODAY_FIX(this),
                this@PickerMonthCustom.user?.workTimeStart ?: formatDate(
                    "HH:mm:ss",
                    Date(getNow())
                ),
                getTOMORROW_FIX(this),
                this@PickerMonthCustom.user?.workTimeStart ?: formatDate(
                    "HH:mm:ss",
                    Date(getNow())
                )
            )
        }

        layout_date_start.onClick { actionStart() }
        layout_date_end.onClick { actionEnd() }
        dialog_wheel_layout.run {
            // Limits the wheel to dates from 90 days in the past to one day ahead.
            setRange(DatimeEntity.dayOnFuture(-90), DatimeEntity.dayOnFuture(1))
            // Each wheel change goes to the side whose layout is selected; if neither is selected,
            // the value is dropped.
            setOnDatimeSelectedListener { year, month, day, hour, minute, second ->
                when {
                    //选择开始时间
                    layout_date_start.isSelected -> {
                        // Zero-padding keeps the strings in the yyyy-MM-dd and HH:mm:ss patterns
                        // parsed later, e.g. hour 9, minute 5, second 0 becomes "09:05:00".
                        val sDateStr = String.format("%d-%02d-%02d", year, month, day)
                        val sDate = parseDate(
                            "yyyy-MM-dd", sDateStr
                        )
                        val sTime = String.format("%02d:%02d:%02d", hour, minute, second)
                        val eDateStr = month_end_date.text.toString()
                        val eDate = parseDate(
                            "yyyy-MM-dd", eDateStr
                        )
                        val eTime = month_end_time.text.toString()
                        // Only the day parts are compared, since both are parsed with yyyy-MM-dd;
                        // a start on the end's own day is rejected here, while the end branch
                        // below accepts an equal day.
                        if (sDate < eDate) {
                            newRange(sDateStr, sTime, eDateStr, eTime)
                        } else {
                            showToast("开始时间必须小于结束时间")
                            // On rejection the wheel moves back to the stored start, so it never
                            // shows an unsaved value.
                            dialog_wheel_layout.setDefaultValue(
                                String.format(
                                    "%s %s",
                                    month_start_date.text,
                                    month_start_time.text
                                ).getStr().getDatime()
                            )
                        }
                    }
                    layout_date_end.isSelected -> {
                        val sDateStr = month_start_date.text.toString()
                        val sDate = parseDate(
                            "yyyy-MM-dd", sDateStr
                        )
                        val sTime = month_start_time.text.toString()
                        val eDateStr = String.format("%d-%02d-%02d", year, month, day)
                        val eDate = parseDate(
                            "yyyy-MM-dd", eDateStr
                        )
                        val eTime = String.format("%02d:%02d:%02d", hour, minute, second)
                        // Inclusive: an end on the start's day is stored whatever the times are.
                        if (sDate <= eDate) {
                            newRange(sDateStr, sTime, eDateStr, eTime)
                        } else {
                            showToast("结束时间必须大于开始时间")
                            dialog_wheel_layout.setDefaultValue(
                                String.format(
                                    "%s %s",
                                    month_end_date.text,
                                    month_end_time.text
                                ).getStr().getDatime()
                            )
                        }
                    }
                }
            }
        }
        // Selects the start side by default, which also loads the wheel with the initial start
        // value.
        actionStart()
    }

    /**
     * Marks the start layout and its children selected and the end side unselected, so the
     * listener and newRange send wheel changes to the start fields; it then shows the stored start
     * on the wheel.
     */
    private fun actionStart() {
        layout_date_start.isSelected = true
        layout_date_start.children.forEach { it.isSelected = true }
        layout_date_end.isSelected = false
        layout_date_end.children.forEach { it.isSelected = false }
        //设置开始当前时间
        dialog_wheel_layout.setDefaultValue(
            String.format(
                "%s %s",
                month_start_date.text,
                month_start_time.text
            ).getStr().getDatime()
        )
    }

    /**
     * Mirror of actionStart for the end side.
     */
    private fun actionEnd() {
        layout_date_end.isSelected = true
        layout_date_end.children.forEach { it.isSelected = true }
        layout_date_start.isSelected = false
        layout_date_start.children.forEach { it.isSelected = false }
        //设置结束当前时间
        dialog_wheel_layout.setDefaultValue(
            String.format(
                "%s %s",
                month_end_date.text,
                month_end_time.text
            ).getStr().getDatime()
        )
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string once and splits the result into the wheel's date and
     * time parts.
     */
    private fun String.getDatime(): DatimeEntity {
        val entity = DatimeEntity()
        val dateTime = parseDate("yyyy-MM-dd HH:mm:ss", this)
        entity.date = DateEntity.target(dateTime)
        entity.time = TimeEntity.target(dateTime)
        return entity
    }

    /**
     * Stores the values as given, without checking them; the listener checks the order before
     * calling it.
     */
    private fun newRange(_sDate: String, _sTime: String, _eDate: String, _eTime: String) {
        month_start_date.text = _sDate
        month_start_time.text = _sTime
        month_end_date.text = _eDate
        month_end_time.text = _eTime
        // Keeps the wheel in step with the selected side; when neither layout is selected, only
        // the text views change.
        when {
            layout_date_start.isSelected -> dialog_wheel_layout.setDefaultValue(
                String.format(
                    "%s %s",
                    _sDate,
                    _sTime
                ).getDatime()
            )
            layout_date_end.isSelected -> dialog_wheel_layout.setDefaultValue(
                String.format(
                    "%s %s",
                    _eDate,
                    _eTime
                ).getDatime()
            )
        }
    }

}
