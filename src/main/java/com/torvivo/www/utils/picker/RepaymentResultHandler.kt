/*
 * Reacts to the repayment response: on success it shows a toast and hands the dialog in
 * dialogModel to block, otherwise it shows the server message or a fallback text.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.ui.base.BaseActivity

class RepaymentResultHandler(
    private val activity: BaseActivity,
    private val block: (dialog: DialogLifeCycle) -> Unit,
    private val dialogModel: DialogModel
) : (ResModel<RetResultModel>) -> Unit {

    override fun invoke(sub: ResModel<RetResultModel>) {
        if (sub.isSuccess()) {
            this.activity.showToast("还款成功")
            this.block.invoke(this.dialogModel.dialog)
        } else {
            this.activity.showToast(sub.msg ?: "网络波动，请稍后重试")
        }
    }
}
