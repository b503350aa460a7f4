/*
 * Click handler that dismisses the dialog held by the given DialogModel, whichever image view was
 * clicked.
 */
package com.torvivo.www.ui.fragment

import androidx.appcompat.widget.AppCompatImageView
import com.torvivo.www.utils.picker.DialogModel

private class HandCodeDismissClick(val model: DialogModel) : (AppCompatImageView) -> Unit {
    override fun invoke(p1: AppCompatImageView) {
        model.dialog.dismiss()
    }

}
