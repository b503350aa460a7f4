/*
 * Handles the card-type update reply: on success it copies the picked model's id and name into the
 * selected card's type fields, closes the dialog and redraws; on failure it shows a message and
 * keeps the dialog open.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.utils.picker.DialogLifeCycle
import kotlin.jvm.internal.Lambda

/**
 * 卡类型更改回调
 */
class CardStoredFragmentCardTypeResult(
    private val owner: CardStoredFragment, private val card : MemberCardModel?,private val dialog: DialogLifeCycle
) :
    Lambda<Unit>(1),
    (ResModel<RetResultModel>) -> Unit {
    override val arity = 1
    override fun invoke(res: ResModel<RetResultModel>): Unit = sub(res)
    private fun sub(res: ResModel<RetResultModel>) {
        when (res.isSuccess()) {
            true -> {
                owner.sCard?.cardTypeId = card?.id
                owner.sCard?.cardTypeName = card?.name
                dialog.dismiss()
                owner.initView()
                owner.showToast("卡类型更改成功")
                // The banner item at sPosition is refreshed so the banner reflects the changed
                // card; nothing happens when the adapter is null.
                owner.cardBannerAdapter?.notifyItemChanged(owner.sPosition)
            }
            false -> owner.showToast(res.msg ?: "网络波动，请稍后重试")
        }
    }
}
