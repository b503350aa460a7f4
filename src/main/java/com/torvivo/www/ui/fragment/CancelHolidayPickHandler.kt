/*
 * Runs once a placement is picked: it calls cancelPersonHolidays with the technician's id and code
 * and hands the reply to CancelHolidayConfirmHandler.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.picker.DialogLifeCycle

internal class CancelHolidayPickHandler(
    private val fragment: TechManagerFragment,
    private val info: TechnicianInfo,
    private val cycle: DialogLifeCycle
) : (Pair<String, Int>) -> Unit {
    override fun invoke(i: Pair<String, Int>) {
        fragment.sub(
            fragment.netClient.cancelPersonHolidays(
                info.id ?: "",
                info.code ?: "",
                i.second == 2
            ), CancelHolidayConfirmHandler(
                fragment,
                cycle
            )
        )
    }
}
