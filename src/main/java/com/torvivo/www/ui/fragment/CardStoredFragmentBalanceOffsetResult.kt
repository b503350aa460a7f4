/*
 * Applies a finished offset request to the locally held card: on success it subtracts the offset
 * amounts from the card's balances and points, closes the dialog and redraws; on failure it only
 * shows a message and leaves the dialog open.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.picker.DialogLifeCycle
import kotlin.jvm.internal.Lambda

/**
 * 冲减回调
 */
class CardStoredFragmentBalanceOffsetResult(
    private val owner: CardStoredFragment, private val reality : Double,
private val donate : Double?,private val integral : Double?,private val dialog: DialogLifeCycle
) :
    Lambda<Unit>(1),
    (ResModel<RetResultModel>) -> Unit {
    override val arity = 1
    override fun invoke(res: ResModel<RetResultModel>): Unit = sub(res)
    private fun sub(res: ResModel<RetResultModel>) {
        when (res.isSuccess()) {
            true -> {
                val balance = owner.sCard?.balance.getOe()
                val realityBalance = owner.sCard?.realityBalance.getOe()
                val donateBalance = owner.sCard?.donateBalance.getOe()
                val cardIntegral = owner.sCard?.integral.getOe()

                owner.sCard?.realityBalance = realityBalance - reality
                owner.sCard?.donateBalance = donateBalance - donate.getOe()
                // The balance drops by both parts, so balance 140 with reality 50 and donate 10
                // becomes 80.
                owner.sCard?.balance = balance - reality - donate.getOe()
                // Points are truncated to Int before subtracting, so an integral of 5.7 removes 5.
                owner.sCard?.integral = cardIntegral - integral.getOe().toInt()

                dialog.dismiss()
                owner.initView()
                owner.showToast("冲减成功")
            }
            false -> owner.showToast(res.msg ?: "网络波动，请稍后重试")
        }
    }
}
