package com.torvivo.www.ui

import android.os.Bundle
import com.torvivo.www.net.model.ResCardModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.model.CardModel
import com.torvivo.www.utils.picker.pickerCard

// 会员卡查找结果：找到的卡带着房号、所选消费单去选券（有券时）或结账确认
class CardSearchResultHandler(
    private val activity: SettleCardActivity,
    private val codeList: ArrayList<String>?,
    private val consumeList: ArrayList<ResConsumeListModel.RetData.Consume>?,
    private val consumeIdList: List<String>?,
) : (ResCardModel) -> Unit {

    override fun invoke(res: ResCardModel) {
        if (!res.isSuccess(activity)) return
        val cards = res.retData?.filterNotNull() ?: listOf()
        when {
            cards.isEmpty() -> activity.showToast("未找到会员卡")
            // One card goes on at once; several are offered in the card picker.
            cards.size == 1 -> go(cards[0])
            else -> activity.pickerCard(cards) { go(it) }
        }
    }

    private fun go(card: CardModel) {
        val bundle = Bundle().apply {
            putStringArrayList("code_list", codeList)
            // Only the lines chosen for this settle
            putParcelableArrayList("code_selected", ArrayList(consumeList?.filter { consumeIdList?.contains(it.consumeId) != false } ?: listOf()))
            putParcelable("key_card", card)
            putBoolean("key_is_aa", activity.intent.getBooleanExtra("key_is_aa", false))
            putBoolean("key_is_check_out_room", activity.intent.getBooleanExtra("key_is_check_out_room", false))
        }
        // A card holding tickets or coupons first picks them on the bill list.
        SettleCardJump(activity, bundle)(((card.cardTicketListCount ?: 0) + (card.cardCouponListCount ?: 0)) > 0)
    }
}
