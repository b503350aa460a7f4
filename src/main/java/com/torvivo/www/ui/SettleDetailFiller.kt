/*
 * Runs when a payment type is chosen and appends one member-card settle detail to the ChargeModel.
 * The amount is the smaller of the card balance and the total due. The card fields are copied from
 * the card given to the constructor.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.net.model.SettleDetail
import com.torvivo.www.ui.model.CardModel
import com.torvivo.www.ui.model.ChargeModel
import kotlin.math.min

class SettleDetailFiller(
    private val chargeModel: ChargeModel,
    private val balance: Double,
    private val totalPay: Double,
    private val card: CardModel
): (ResPaymentTypeListModel.RetData)->Unit {
    /* 设置settleDetail*/
    override fun invoke(sub: ResPaymentTypeListModel.RetData) {
        // The picked card, not chargeModel's own card
        val card = this.card
        chargeModel.run {
            val detail = SettleDetail().apply {
                // Capped at the balance: a balance of 30.5 against a total of 42 gives "30.50".
                // The separator follows the default locale.
                pay = "%.2f".format(min(balance, totalPay))
                paymentType = 3 // 会员卡 = 3
                // Ties the detail to the payment type that was chosen.
                paymentId = sub.id
                // 以下是结算选中的会员卡的相关信息
                cardId = card.id
                cardNo = card.cardNo
                cardOrgId = card.orgId
                cardTypeId = card.cardTypeId
                cardTypeName = card.cardTypeName

            }

            addSettleDetail(detail)
        }
    }


}
