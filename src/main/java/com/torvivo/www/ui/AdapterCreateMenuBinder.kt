package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe

/** Binds a menu item view with its name and a click handler for the given consume. */
internal class AdapterCreateMenuBinder(
    private val activity: ConsumeSettleActivity,
    private val consume: ResConsumeListModel.RetData.Consume
) : (EasyHolder<String>) -> Unit {
    override fun invoke(adapterCreate: EasyHolder<String>) {
        // The label is set only once an item is bound.
        adapterCreate.onHasItem {
            adapterCreate.setText(R.id.text_menu_name, adapterCreate.item.getOe())
        }
        // The tapped entry's item names the action that is run on this consume.
        adapterCreate.onItemClick {
            activity.actionMenu(item, consume)
        }
    }
}
