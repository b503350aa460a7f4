/*
 * Second step of the cancel-holiday flow: it requests the organization settings wrapped with
 * dialogProgress on the fragment's host, and hands the reply to CancelHolidayOrgHandler through
 * fragment.sub.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogLifeCycle

internal class CancelHolidayLoadAction(
    private val fragment: TechManagerFragment,
    private val info: TechnicianInfo,
    private val cycle: DialogLifeCycle
) : () -> Unit {
    override fun invoke() {
        fragment.sub(
            fragment.netClient.getSysOrgSet().dialogProgress(fragment.me),
            CancelHolidayOrgHandler(fragment, info, cycle)
        )
    }
}
