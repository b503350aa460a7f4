/*
 * Toggles a consume in the activity's selection by consumeId. If any entry shares the id, every
 * such entry is removed; otherwise the item is appended. It then refreshes the list adapter and
 * the total and partial views.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume

internal class ConsumeSelectionToggler(private val activity: ConsumeSettleActivity) :
    (Consume) -> Unit {
    override fun invoke(c: Consume) {
        val bool = activity.sConsumeList.any { it.consumeId == c.consumeId }
        if (bool) {
            activity.sConsumeList.removeAll(ConsumeSameIdMatcher(c))
        } else {
            activity.sConsumeList.add(c)
        }
        activity.consumeAdapter?.notifyDataSetChanged()
        activity.renderUiTotalAmount()
        activity.renderUiPartial()
    }
}
