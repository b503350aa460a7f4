/*
 * Opens a bill-options dialog from a custom layout and routes taps on five rows to one callback.
 * Each tap passes the dialog and the BOType constant for that row, so the caller handles every
 * option in one place.
 */
package com.torvivo.www.utils.dialog

import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.picker.DialogLifeCycle
import com.torvivo.www.utils.picker.dialogCustom

fun BaseActivity.dialogBillOpt(block: (DialogLifeCycle, BOType) -> Unit) {
    dialogCustom(this, R.layout.dialog_layout_bill_opt) {
        dialog.setCancelable(true)
        dialog.window?.apply {
            // Color 0 is fully transparent, so only the layout's own background is drawn.
            setBackgroundDrawable(ColorDrawable(0))
            // The width is the screen width minus 80dp, and the height wraps the content.
            setLayout(this@dialogBillOpt.resources.displayMetrics.widthPixels - getDp(80), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Each row maps to exactly one BOType constant.
        setClick(R.id.layout_restore_price) { block(dialog, BOType.restorePice) }
        setClick(com.mxkl.sass.R.id.layout_whole_disc) { block(dialog, BOType.wholeDisc) }
        setClick(R.id.layout_batch_donate) { block(dialog, BOType.batchDonate) }
        setClick(R.id.layout_batch_cb) { block(dialog, BOType.batchCb) }

        setClick(R.id.layout_generate_package) { block(dialog, BOType.generatePackage) }//生成套餐
    }
}
