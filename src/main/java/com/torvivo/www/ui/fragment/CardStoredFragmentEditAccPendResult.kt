/*
 * Handles the pending-repayment update reply: on success the flag and amount that were sent,
 * including a null amount, are stored on the selected card, the dialog closes and the view is
 * redrawn from the card; on failure only a message shows and the dialog stays open.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.utils.picker.DialogLifeCycle
import kotlin.jvm.internal.Lambda

/**
 * 待还款修改回调
 */
class CardStoredFragmentEditAccPendResult(
    private val owner: CardStoredFragment, private val isOverdue : Boolean,private val  amount : Double?,private val dialog: DialogLifeCycle
) :
    Lambda<Unit>(1),
    (ResModel<RetResultModel>) -> Unit {
    override val arity = 1
    override fun invoke(res: ResModel<RetResultModel>): Unit = sub(res)
    private fun sub(res: ResModel<RetResultModel>) {
        when (res.isSuccess()) {
            true -> {
                owner.sCard?.isOverdue = isOverdue
                owner.sCard?.overdue = amount
                dialog.dismiss()
                owner.initView()
                owner.showToast("修改成功")
            }
            false -> owner.showToast(res.msg ?: "网络波动，请稍后重试")
        }
    }
}
