/*
 * Handles the clock-up response. Only on success does it call play with the up-clock key and
 * dismiss the dialog, so a failure leaves the dialog open for another try.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.utils.play
import com.torvivo.www.utils.picker.DialogModel

class ClockUpResultHandler(private val fragment: HomeFragment, private val dialogClickUp: DialogModel) :
    (ResBaseModel) -> Unit {
    override fun invoke(sub: ResBaseModel) {
        if (sub.isSuccess(fragment)) {
            fragment.play("UP_CLOCK_SUCCESS")
            dialogClickUp.dismiss()
        }
    }
}
