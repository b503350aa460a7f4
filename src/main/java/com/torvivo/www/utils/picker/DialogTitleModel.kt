/*
 * Submit-button helpers for layouts that contain R.id.dialog_submit.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.torvivo.www.R
import com.torvivo.www.utils.onClick

class DialogTitleModel(
    dialogView: View, dialog: DialogLifeCycle,
) : DialogModel(dialogView, dialog) {
    fun onSubmit(block: () -> Unit) =
        findDialogView<View>(R.id.dialog_submit).also {
            it.onClick { block() }
        }

    /**
     * The block runs first, so if it throws, the dialog is not dismissed.
     */
    fun onSubmitDismiss(block: () -> Unit) = onSubmit {
        block()
        dialog.dismiss()
    }
}
