/*
 * Provides the bind step for the payment option list. Each holder it is given gets a
 * MemberHolderBinder built from the same lambdas, lists and total label, so all rows share one
 * dataList and one total view.
 */
package com.torvivo.www.utils.picker

import androidx.appcompat.widget.AppCompatTextView
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.utils.EasyHolder

/**
 * 支付选项RecyclerView适配器
 * @param remainAmount 剩余金额
 * @param dataList 支付列表
 * @param textTotalInputCapital 支付列表底部的输入金额合计
 * @param totalInputAmount 输入金额合计
 */
class MemberAdapterBinder(
    private val remainAmount: () -> Double,
    private val dataList: MutableList<ResPaymentTypeListModel.RetData>,
    private val textTotalInputCapital: AppCompatTextView,
    private val totalInputAmount: () -> Double,
    private val paymentList: List<ResPaymentTypeListModel.RetData>
) : (EasyHolder<ResPaymentTypeListModel.RetData>) -> Unit {

    /**
     * A new MemberHolderBinder is built for each holder passed in, so every binder refers to its
     * own holder.
     */
    override fun invoke(multiItemAdapterCreate: EasyHolder<ResPaymentTypeListModel.RetData>) {

        multiItemAdapterCreate
            .onHasItem(
                MemberHolderBinder(
                    multiItemAdapterCreate,
                    remainAmount,
                    dataList, textTotalInputCapital,
                    totalInputAmount, paymentList
                )
            )

    }
}
