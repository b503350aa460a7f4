/*
 * Adds helpers for the dialog's submit button: showing it and wiring its click, dismissing the
 * dialog after the action, and labelling it with a count.
 */
package com.torvivo.www.utils.picker

import android.view.View
import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.utils.onClick

class PickerModel(dialogView: View, dialog: DialogLifeCycle) : DialogModel(dialogView, dialog) {
    fun onSubmit(block: () -> Unit) = findDialogView<View>(R.id.dialog_base_submit)
        .apply {
            onClick { block() }
            visibility = View.VISIBLE
        }

    fun onSubmitDismiss(block: () -> Unit) = onSubmit {
        block()
        // The dialog is dismissed only after block returns.
        dialog.dismiss()
    }

    /**
     * A null or zero count shows the plain label, and 3 shows "确定（3）".
     */
    fun onChange(num: Int? = null) {
        (findDialogView(R.id.dialog_base_submit) as TextView).text = num?.run { if (this == 0) "确定" else "确定（$this）" } ?: "确定"
    }
}
