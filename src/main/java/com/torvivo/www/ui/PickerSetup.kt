/*
 * Switches off the picker dialog's cancelable flag and routes clicks on its cancel view to a
 * CancelClickHandler bound to this model and activity.
 */
package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.R
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.DialogModel

class PickerSetup(
    private val activity: AnalyseRechargeDetailActivity
) : (DialogModel) -> Unit {
    override fun invoke(model: DialogModel) {
        model.apply {
            dialog.setCancelable(false)
            findDialogView<View>(R.id.dialog_base_cancel).onClick(back = CancelClickHandler(this, activity))
        }
    }
}
