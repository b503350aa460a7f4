/*
 * Uses the organization settings to choose how a holiday is cancelled. Either the user picks one
 * of two placement options, which CancelHolidayPickHandler receives, or cancelPersonHolidays is
 * sent at once and CancelHolidayResultHandler gets the reply.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.model.ResOrgSetModel
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.picker.DialogLifeCycle
import com.torvivo.www.utils.picker.pickerList

internal class CancelHolidayOrgHandler(
    private val fragment: TechManagerFragment,
    private val info: TechnicianInfo,
    private val cycle: DialogLifeCycle
) : (ResOrgSetModel) -> Unit {
    override fun invoke(result: ResOrgSetModel) {
        // A failed settings reply ends the flow here, with no picker and no request.
        if (!result.isSuccess(fragment)) return

        // Rank type 3 cancels directly; any other setting asks where to place the technician
        val needPickRankType = result.retData?.holidayChangeRankType != 3

        if (needPickRankType) {
            // Each option pairs a label with a code; RankTypeLabelSelector shows the label, and
            // the pick handler turns code 2 into true.
            fragment.pickerList(
                "取消休假技师", listOf(
                    "最少轮次尾排" to 1, "最高轮次尾排" to 2,
                ),
                convert = RankTypeLabelSelector,
                onSelect = CancelHolidayPickHandler(
                    fragment,
                    info,
                    cycle
                )
            )
        } else {
            // A missing id or code is sent as an empty string; false here is the same flag the
            // picker's code 1 option sends.
            fragment.sub(
                fragment.netClient.cancelPersonHolidays(
                    info.id ?: "",
                    info.code ?: "",
                    false
                ), CancelHolidayResultHandler(
                    fragment,
                    cycle
                )
            )
        }
    }
}
