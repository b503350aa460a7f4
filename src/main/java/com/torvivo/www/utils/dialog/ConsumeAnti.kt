package com.torvivo.www.utils.dialog

import android.widget.EditText
import com.torvivo.www.R
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.AnalyseConsumeDetailActivity
import com.torvivo.www.utils.picker.dialogCustom

/**
 * Asks for a free hand card (hand-plate shops) or a free room after a reversal was refused for
 * the old one; block gets (roomCode, handCode), the one not asked for null.
 */
fun AnalyseConsumeDetailActivity.dialogConsumeAnti(block: (String?, String?) -> Unit) {
    val hand = isHandPlate()
    dialogCustom(R.layout.dialog_input) { model ->
        model.setText(R.id.dialog_input_title, "反结账")
        model.setText(R.id.dialog_input_msg, if (hand) "原手牌不可用，请输入新的空闲手牌号" else "原房间不可用，请输入新的空闲房间号")
        model.dismissBy(R.id.dialog_input_cancel)
        model.setClick(intArrayOf(R.id.dialog_input_submit)) {
            val code = model.findDialogView<EditText>(R.id.dialog_input_et).text.toString().trim()
            if (code.isEmpty()) {
                showToast(if (hand) "请输入手牌号" else "请输入房间号")
                return@setClick
            }
            model.dismiss()
            if (hand) block(null, code) else block(code, null)
        }
    }
}
