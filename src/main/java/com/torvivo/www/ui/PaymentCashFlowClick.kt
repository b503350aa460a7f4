/*
 * Click handler for the cash-flow tab: it marks the clicked view selected and clears the other tab
 * view. It then puts the summed total of paymentAnalysisCashFlowList in the header, refills the
 * list adapter and redraws the second pie chart from that same list.
 */
package com.torvivo.www.ui

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.mikephil.charting.charts.PieChart
import com.torvivo.www.R
import com.torvivo.www.net.model.ResAnalysePaymentModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getCashFlow
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.withData

class PaymentCashFlowClick(
    private val activity: AnalyseStatisticsActivity,
    private val retData: ResAnalysePaymentModel.RetData,
    private val adapter: BaseQuickAdapter<ResAnalysePaymentModel.CashFlow, EasyHolder<ResAnalysePaymentModel.CashFlow>>,
) : (AppCompatTextView) -> Unit {

    override fun invoke(it: AppCompatTextView) {
        it.isSelected = true
        // Two views share the selection, so the sibling must be cleared here;
        // BusiIncomeCashFlowClick does the reverse.
        activity.findViewById<AppCompatTextView>(R.id.analyse_detail_type_2).isSelected = false
        // Null items count as 0.0, so values 8.0, null and 2.25 give 10.25. A null list gives a
        // null sum before getMoney.
        activity.findViewById<AppCompatTextView>(R.id.analyse_statistics_payment_count).text =
            "合计：¥${retData.paymentAnalysisCashFlowList?.sumByDouble { it?.value ?: 0.0 }.getMoney()}"
        // Nulls are dropped before the adapter gets a fresh mutable copy.
        adapter.setNewInstance(retData.paymentAnalysisCashFlowList?.filterNotNull()?.toMutableList())
        activity.findViewById<PieChart>(R.id.analyse_detail_chart_2).withData(
            retData.paymentAnalysisCashFlowList.getCashFlow(),
            "现金流"
        )
    }
}
