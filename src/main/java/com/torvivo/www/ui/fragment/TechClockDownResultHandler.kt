/*
 * Handles the reply to a clock-down request: success ends here, and failure opens a dialog with
 * the server message and a prompt to force the clock-down.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.picker.DialogLifeCycle

internal class TechClockDownResultHandler(private val fragment: TechManagerFragment, private val info: TechnicianInfo, private val cycle: DialogLifeCycle) : (ResBaseModel) -> Unit {
    override fun invoke(result: ResBaseModel) {
        if (result.isSuccess()) return

        // Confirming runs ClockDownForceConfirm with the same technician and dialog cycle.
        fragment.dialog("%s，是否强制下钟".format(result.msg), onSubmit = ClockDownForceConfirm(fragment, info, cycle))
    }
}
