/*
 * Handles the clock-down response. Only when isSuccess(fragment) holds does it call play and
 * dismiss the confirmation dialog; otherwise the dialog stays open.
 */
package com.torvivo.www.ui.fragment

import android.app.Dialog
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.utils.play

class ClockDownResultHandler(private val fragment: HomeFragment, private val dialog: Dialog) :
    (ResBaseModel) -> Unit {
    override fun invoke(sub: ResBaseModel) {
        if (sub.isSuccess(fragment)) {
            fragment.play("DOWN_CLOCK_SUCCESS")
            dialog.dismiss()
        }
    }
}
