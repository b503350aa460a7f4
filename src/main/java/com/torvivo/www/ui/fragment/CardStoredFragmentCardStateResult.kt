/*
 * Handles the card-state update reply: on success the new state value is written into the selected
 * card, the dialog closes and the view is rebuilt from the card; on failure the server message, or
 * a fixed fallback, is shown and the dialog stays open.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.MemberCardState
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.utils.picker.DialogLifeCycle
import kotlin.jvm.internal.Lambda

/**
 * 卡状态更改回调
 */
class CardStoredFragmentCardStateResult(
    private val owner: CardStoredFragment, private val state : MemberCardState,private val dialog: DialogLifeCycle
) :
    Lambda<Unit>(1),
    (ResModel<RetResultModel>) -> Unit {
    override val arity = 1
    override fun invoke(res: ResModel<RetResultModel>): Unit = sub(res)
    private fun sub(res: ResModel<RetResultModel>) {
        when (res.isSuccess()) {
            true -> {
                owner.sCard?.cardState = state.value
                dialog.dismiss()
                owner.showToast("卡状态更改成功")
                owner.initView()
            }
            false -> owner.showToast(res.msg ?: "网络波动，请稍后重试")
        }
    }
}
