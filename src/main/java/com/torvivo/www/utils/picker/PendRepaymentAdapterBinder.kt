/*
 * For each row holder, builds a new PendRepaymentItemBinder over the same remainAmount, dataList,
 * renderPayUi and paymentList and passes it to holder.onHasItem, so every row reads and writes one
 * shared set of lists and callbacks.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.utils.EasyHolder

/**
 * 欠款还款适配器绑定器
 * 将项目绑定逻辑代理给 PendRepaymentItemBinder 处理
 */
class PendRepaymentAdapterBinder(
    private val remainAmount: () -> Double,
    private val dataList: MutableList<ResPaymentTypeListModel.RetData>,
    private val renderPayUi: () -> Unit,
    private val paymentList: List<ResPaymentTypeListModel.RetData>
) : (EasyHolder<ResPaymentTypeListModel.RetData>) -> Unit {
    override fun invoke(holder: EasyHolder<ResPaymentTypeListModel.RetData>)  = holder.onHasItem(
        PendRepaymentItemBinder(
            holder,
            remainAmount,
            dataList,
            renderPayUi,
            paymentList
        )
    )
}
