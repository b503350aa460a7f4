/*
 * Turns the payment options into request entries by copying id, name and entered amount into one
 * ReqPaymentModel per kept option, in list order.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.ReqPaymentModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.utils.getOe

class PaymentParamsGenerator(
    private val paymentList:List<ResPaymentTypeListModel.RetData>
):() -> List<ReqPaymentModel>{

    override fun invoke(): List<ReqPaymentModel> {
        val result = mutableListOf<ReqPaymentModel>()
        // An option is kept when getOe of its amount is at least zero, and the raw inputAmount is
        // then copied unchanged.
        paymentList.filter { it.inputAmount.getOe() >= 0 }.forEach {
            val detailModel = ReqPaymentModel()
            detailModel.paymentId = it.id
            detailModel.paymentName = it.name
            detailModel.pay = it.inputAmount
            result.add(detailModel)
        }
        return result
    }
}
