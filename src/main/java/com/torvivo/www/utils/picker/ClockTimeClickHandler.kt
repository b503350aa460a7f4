/*
 * Click listener that opens the activity's date-time picker and passes the chosen Calendar to a
 * new ClockTimePickedHandler, which writes it into timeNew.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.InfoInputShowView

internal class ClockTimeClickHandler(private val activity: BaseActivity,
                                     private val timeNew: InfoInputShowView) : (View) -> Unit{
    override fun invoke(v: View) {
        activity.pickerDateTime { ClockTimePickedHandler(timeNew)(it) }
    }
}
