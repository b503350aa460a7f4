package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume
import com.torvivo.www.utils.ItemModel

/** Runs the tapped menu entry on the consume row that owns the menu. */
internal class ConsumeSettleMenuItemClick(
    private val activity: ConsumeSettleActivity,
    private val consume: Consume,
) : (ItemModel<String>) -> Unit {
    override fun invoke(model: ItemModel<String>) {
        activity.actionMenu(model.item, consume)
    }
}
