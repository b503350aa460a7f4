/*
 * Starts the cancel-holiday flow for one technician: invoking it calls authCheck with the key
 * APP_JS_CZ_XJ and hands it CancelHolidayLoadAction as the step to run next.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.picker.DialogLifeCycle

internal class CancelHolidayAuthAction(
    private val fragment: TechManagerFragment,
    private val info: TechnicianInfo,
    private val cycle: DialogLifeCycle
) : () -> Unit {
    override fun invoke() {
        authCheck(
            fragment, "APP_JS_CZ_XJ",
            CancelHolidayLoadAction(
                fragment,
                info,
                cycle
            )
        )
    }
}
