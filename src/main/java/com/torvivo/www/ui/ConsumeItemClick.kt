/*
 * Handles taps on rows of the consume list in ConsumeSettleActivity, choosing between toggling a
 * row's selection and opening its menu. In edit mode, rows of item type -1 are ignored, rows of
 * item type 1 and ungrouped rows are passed straight to ConsumeSelectionToggler, and rows with a
 * meal group id hand their nearest preceding group header to the toggler instead. Outside edit
 * mode, ungrouped rows set or clear the activity's showMenuIndex, and the whole adapter is
 * redrawn.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.ItemModel
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.isNotEmpty

internal class ConsumeItemClick(
    private val activity: ConsumeSettleActivity,
    private val holder: EasyHolder<ResConsumeListModel.RetData.Consume>
): Function1<ItemModel<ResConsumeListModel.RetData.Consume>, Unit> {
    override fun invoke(it: ItemModel<ResConsumeListModel.RetData.Consume>) {
        if (activity.isEdit) {
            if (it.item.itemType == -1) return
            val actionSel = ConsumeSelectionToggler(activity)
            if (it.item.itemType == 1) {
                actionSel.invoke(it.item)
                return
            }
            // Only rows above this one are searched, because subList stops before layoutPosition.
            // For example, a click at position 5 with headers at 1 and 3 selects the header at 3.
            // last throws if no header matches.
            if (isNotEmpty(it.item.mealGroupId)) {
                // select the group header (category 4) that precedes this item
                val t = holder.data.subList(0, holder.layoutPosition).last {
                    (it.itemCategory ?: 0) == 4 && isNotEmpty(it.mealGroupId) 
                }
                actionSel.invoke(t)
                return
            }
            actionSel.invoke(it.item)
            return
        }
        // Rows that belong to a meal group never open the per-row menu.
        if (isNotEmpty(it.item.mealGroupId.oe)) return
        // A second tap on the same row sets -1, which closes the menu; a tap on any other row
        // moves the menu there.
        activity.showMenuIndex = if (activity.showMenuIndex != holder.layoutPosition) {
            holder.layoutPosition
        } else {
            -1
        }
        // The whole list is refreshed so that the row whose menu was open before is also redrawn.
        activity.consumeAdapter?.notifyDataSetChanged()
    }
}
