/*
 * Runs when the clock-up dialog is submitted with a hand card code. It sends clockUp behind a
 * progress dialog and routes the response to ClockUpResultHandler.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogModel

class ClockUpDialogHandler(private val info: TechnicianClockInfo, private val fragment: HomeFragment) :
    (DialogModel, String?) -> Unit {
    override fun invoke(dialogClickUp: DialogModel, it: String?) {
        // The code is stored on info.me before the request is built, so clockUp receives it; it
        // may be null.
        info.me.handCardCode = it
        fragment.sub(fragment.netClient.clockUp(info.me).dialogProgress(fragment.requireActivity(), false),
            ClockUpResultHandler(fragment, dialogClickUp)
        )
    }
}
