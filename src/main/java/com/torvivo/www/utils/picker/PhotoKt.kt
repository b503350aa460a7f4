/*
 * Shows a photo-source dialog that reports 0 for camera or 1 for album to block.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActivity

fun BaseActivity.pickerPhoto(cancel: (Boolean) -> Unit, block: (Int) -> Unit) {
    pickerCustom(R.layout.picker_layout_photo) {
        // stays true unless the dialog was closed by choosing an option
        var isAuto = true
        setClick(R.id.btn_camera) {
            isAuto = false
            dismiss()
            block(0)
        }
        setClick(R.id.btn_album) {
            isAuto = false
            dismiss()
            block(1)
        }
        // Fires on every dismissal, including those the buttons trigger, so cancel gets false
        // after a choice and true otherwise.
        dialog.setOnDismissListener {
            cancel(isAuto)
        }
    }
}
