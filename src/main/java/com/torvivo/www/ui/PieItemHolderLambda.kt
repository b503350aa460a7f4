/*
 * Binds one cash-flow legend row: its name, colour swatch, percentage and two-decimal value.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.net.model.ResAnalysePaymentModel
import com.torvivo.www.utils.COLORS_PIE
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOrEmpty

class PieItemHolderLambda(private val holder: EasyHolder<ResAnalysePaymentModel.CashFlow>) :
    (ResAnalysePaymentModel.CashFlow) -> Unit {

    override fun invoke(it: ResAnalysePaymentModel.CashFlow) {
        holder.setText(R.id.item_analyse_pie_data_1, it.payName)
        holder.setBackgroundColor(
            R.id.item_analyse_pie_data_0,
            COLORS_PIE[holder.layoutPosition % COLORS_PIE.size]
        )
        // percent is scaled by 100 as a fraction, so 0.1234 shows as 12.34%.
        holder.setText(R.id.item_analyse_pie_data_2, "%.2f%%".format(it.percent.getOrEmpty() * 100))
        holder.setText(R.id.item_analyse_pie_data_3, "%.2f".format(it.value))
    }
}
