/*
 * Handles a reply to a request made from a picker: success dismisses the picker first and then the
 * dialog held by cycle, while failure toasts the message and closes neither.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.utils.picker.DialogLifeCycle
import com.torvivo.www.utils.picker.PickerModel

internal class PickerDismissHandler(
    private val fragment: TechManagerFragment,
    private val picker: PickerModel,
    private val cycle: DialogLifeCycle
) : (ResBaseModel) -> Unit {
    override fun invoke(result: ResBaseModel) {
        if (result.isSuccess(fragment.context)) {
            picker.dismiss()
            cycle.dismiss()
        } else {
            fragment.showToast(result.msg)
        }
    }
}
