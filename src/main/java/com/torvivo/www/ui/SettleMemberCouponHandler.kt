/*
 * Applies a member-coupon settlement message to the payment screen. It swaps in the updated
 * consume records, clears entered amounts and rebuilds the data.
 */
package com.torvivo.www.ui

import com.torvivo.www.ActionSettleMemberCoupon
import com.torvivo.www.MsgModel
import com.torvivo.www.utils.GSON

// 会员券结算后替换对应消费记录，并清空已输入的支付金额
internal fun PaymentDetailActivity.handleSettleMemberCoupon(msg: MsgModel, key: Int) {
    val code = msg.code
    // Messages with another code are ignored. A null body or a failed parse also returns without
    // changing anything.
    if (code == key) {
        val json = msg.msg ?: return
        val action = GSON.fromJson<ActionSettleMemberCoupon>(json, SettleMemberCouponToken().type) ?: return
        sWholeCoupon = action.wholeCoupon
        val consumeIdMap = action.consumeList
        consumeIdMap?.forEach { i ->
            consumeList?.replaceAll(ConsumeReplacer(i))
        }
        // Entered amounts are cleared because the replaced records change what remains payable.
        // initData then rebuilds the screen from the new state.
        inputMbrAmount = 0.0
        dataList.forEach {
            it.inputAmount = null
        }
        initData()
    }
}
