/*
 * Sums the amounts on every dataList entry at call time, so the result follows edits; rows of 30.0
 * and 20.5 give 50.5.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.utils.getOe

/**
 * 欠款还款总输入金额计算器
 * 计算所有还款方式金额的总和
 */
class PendRepaymentTotalInputAmount(
    private val dataList: List<ResPaymentTypeListModel.RetData>
) : () -> Double {
    override fun invoke(): Double {
        var remain = 0.0
        dataList.forEach {
            remain += (it.inputAmount.getOe())
        }
        return remain
    }
}
