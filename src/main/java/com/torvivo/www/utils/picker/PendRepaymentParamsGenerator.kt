/*
 * Turns the amounts entered on the rows into the payment request list, with one ReqPaymentModel
 * per row.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.ReqPaymentModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.utils.getOe

/**
 * 欠款还款参数生成器
 * 根据收款列表中各收款方式的金额生成请求参数列表
 */
class PendRepaymentParamsGenerator(
    private val dataList: MutableList<ResPaymentTypeListModel.RetData>
) : () -> MutableList<ReqPaymentModel> {
    override fun invoke(): MutableList<ReqPaymentModel> {
        // Only rows whose amount is above zero are sent. Rows of 50.0 and 0.0 give a single entry,
        // carrying that row's id, name and amount.
        return dataList
            .filter {
                (it.inputAmount.getOe()) > 0
            }
            .map { item ->
                ReqPaymentModel().apply {
                    paymentId = item.id
                    paymentName = item.name
                    pay = item.inputAmount
                }
            }.toMutableList()
    }

}
