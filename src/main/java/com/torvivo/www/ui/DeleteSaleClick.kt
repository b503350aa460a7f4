/*
 * Deletes a tapped sale row from the activity's sales list, splits the previous total evenly over
 * the remaining rows, and reloads the adapter with a copy of the list.
 */
package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.net.model.AnalyseRechargeSaleModel
import com.torvivo.www.utils.EasyHolder
import kotlin.math.roundToInt

class DeleteSaleClick(
    private val activity: AnalyseRechargeDetailActivity,
    private val holder: EasyHolder<AnalyseRechargeSaleModel>
) : (View) -> Unit {
    override fun invoke(it: View) {
        // The total is summed before the removal, so the deleted row's amount is shared out too;
        // null amounts are skipped.
        var salePay = 0.0
        activity.detailData?.sales?.mapNotNull { it.amount }?.forEach {
            salePay += it
        }
        if (holder.layoutPosition < (activity.detailData?.sales?.size ?: 0)) {
            activity.detailData?.sales?.removeAt(holder.layoutPosition)
        }
        // 将原总金额平均分给剩余的业务员
        if (!activity.detailData?.sales.isNullOrEmpty()) {
            val average = salePay / (activity.detailData?.sales?.size ?: 0)
            // Rounds to cents: 100.0 over three rows gives 33.33 each, which is 99.99 in total.
            val averageCents = ((average * 100).roundToInt()) / 100.0
            activity.detailData?.sales?.forEach { it.amount = averageCents }
        }
        holder.adapter?.setNewInstance(activity.detailData?.sales?.toMutableList())
        holder.adapter?.notifyDataSetChanged()
    }

}
