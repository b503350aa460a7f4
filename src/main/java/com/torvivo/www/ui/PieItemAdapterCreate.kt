/*
 * Holder-creation callback that registers a PieItemHolderLambda through onHasItem, so binding a
 * row is left to that callback.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResAnalysePaymentModel
import com.torvivo.www.utils.EasyHolder

object PieItemAdapterCreate : (EasyHolder<ResAnalysePaymentModel.CashFlow>) -> Unit {

    override fun invoke(holder: EasyHolder<ResAnalysePaymentModel.CashFlow>) {
        holder.onHasItem(PieItemHolderLambda(holder))
    }
}
