/*
 * Runs when the clock-down confirmation is submitted. It sends clockDown for info.me behind a
 * non-cancelable progress dialog and passes the response to ClockDownResultHandler.
 */
package com.torvivo.www.ui.fragment

import android.app.Dialog
import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.utils.dialog.dialogProgress

class ClockDownDialogHandler(private val fragment: HomeFragment, private val info: TechnicianClockInfo) :
    (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {

        fragment.sub(fragment.netClient.clockDown(info.me).dialogProgress(fragment.requireActivity(), false),
            ClockDownResultHandler(fragment, dialog)
        )
    }
}
