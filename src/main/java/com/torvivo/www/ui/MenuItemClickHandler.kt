/*
 * Forwards the string held by a tapped ItemModel to actionMenu, paired with the consume fixed at
 * construction, so one handler serves one consume's menu.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.utils.ItemModel

/** Routes a menu item tap to ConsumeSettleActivity.actionMenu. */
internal class MenuItemClickHandler(
    private val activity: ConsumeSettleActivity,
    private val consume: ResConsumeListModel.RetData.Consume
) : (ItemModel<String>) -> Unit {
    override fun invoke(item: ItemModel<String>) {
        activity.actionMenu(item.item, consume)
    }
}
