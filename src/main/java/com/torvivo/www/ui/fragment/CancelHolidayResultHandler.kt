/*
 * Handles the reply to a holiday cancellation sent without a picker: success dismisses the dialog
 * held by cycle, and failure toasts the server message and leaves it showing.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.utils.picker.DialogLifeCycle

internal class CancelHolidayResultHandler(
    private val fragment: TechManagerFragment,
    private val cycle: DialogLifeCycle
) : (ResBaseModel) -> Unit {
    override fun invoke(result: ResBaseModel) {
        if (result.isSuccess(fragment.context)) {
            cycle.dismiss()
        } else {
            fragment.showToast(result.msg)
        }
    }
}
