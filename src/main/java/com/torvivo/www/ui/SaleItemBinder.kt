/*
 * Fills one sales row: the formatted amount, the name or a blank for null, a name tap that opens
 * the person picker and a delete tap that removes the row.
 */
package com.torvivo.www.ui

import android.annotation.SuppressLint
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalyseRechargeSaleModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getMoney

@SuppressLint("SetTextI18n")
class SaleItemBinder(private val holder: EasyHolder<AnalyseRechargeSaleModel>, private val activity: AnalyseRechargeDetailActivity) : (AnalyseRechargeSaleModel) -> Unit {
    override fun invoke(onHasItem: AnalyseRechargeSaleModel) {
        holder.setText(R.id.view_amount, onHasItem.amount.getMoney().toString())
        holder.setText(R.id.view_sale_name, onHasItem.name ?: "")
        holder.setClick(R.id.view_sale_name, SubscribePersonListClick(
            activity = activity,
            model = onHasItem,
            holder = holder
        ))
        // The delete handler reads the row position when tapped, not when bound.
        holder.setClick(R.id.view_delete, block = DeleteSaleClick(
            activity = activity,
            holder = holder
        ))
    }
}
