/*
 * Binds one row of an item's nested action list. Content goes to ConsumeSettleMenuItemBinder, and
 * clicks go to ConsumeSettleMenuItemClick with the activity and the consume that owns the list.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume
import com.torvivo.www.utils.EasyHolder

internal class ConsumeSettleMenuBinder(
    private val activity: ConsumeSettleActivity,
    private val consume: Consume,
) : (EasyHolder<String>) -> Unit {
    override fun invoke(holder: EasyHolder<String>) {
        holder.onHasItem(ConsumeSettleMenuItemBinder(holder))
        holder.onItemClick(ConsumeSettleMenuItemClick(activity, consume))
    }
}
