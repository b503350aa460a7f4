/*
 * Lets the user pick a whole month on linked year and month wheels and reports it as a start and
 * end date-time pair. onViewCreated fills the year wheel, links the month wheel to it and
 * preselects the current year and month. getCurrentRange reads both wheels through getStart and
 * anchors each end at day 01 with the user's workTimeStart.
 */
package com.torvivo.www.utils.picker

import android.os.Bundle
import android.view.View
import com.torvivo.www.R
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.getIntValue
import com.torvivo.www.utils.getNextMonth
import kotlinx.android.synthetic.main.picker_month_default.*
import java.util.Calendar

class PickerMonthDefault : BaseFragment(R.layout.picker_month_default) {

    /**
     * 开始日期
     */
    private fun getStart(): String {
        val sYear = dialog_month_wheel_default_year.run { currentData.toString() }
        // Pads the month to two digits, so 3 becomes "03" and the result is "<year>-03".
        val sMonth = dialog_month_wheel_default_month.run {
            String.format("%02d", currentData.toString().getIntValue())
        }
        return "$sYear-$sMonth"
    }

    /**
     * 当前选中的
     */
    fun getCurrentRange(): Pair<String, String> {
        val activity = requireActivity()
        // Both ends fall on day 01 at the user's workTimeStart; the end takes the same year-month
        // passed through getNextMonth.
        val sDate = "${getStart()}-01" + " ${getUser(activity).workTimeStart}"
        val eDate = "${getStart().getNextMonth()}-01" + " ${getUser(activity).workTimeStart}"
        return sDate to eDate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //默认选中
        dialog_month_wheel_default_year.setData(lastYears())
        dialog_month_wheel_default_year.monthWith(dialog_month_wheel_default_month)
        dialog_month_wheel_default_year.setDefaultValue(Calendar.getInstance().get(
            Calendar.YEAR))
        // Calendar.MONTH counts from zero, so adding 1 gives months numbered 1 to 12.
        dialog_month_wheel_default_month
            .setDefaultValue(Calendar.getInstance().get(Calendar.MONTH) + 1)
    }

}
