/*
 * Configures a menu list holder: each bound row shows its model's icon and name, and tapping a row
 * runs that model's action.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.utils.EasyHolder

object MenuAdapterCreateAction : Function1<EasyHolder<MenuModel>, Unit> {

    override fun invoke(adapterCreate: EasyHolder<MenuModel>) {
        // Inside this block the MenuModel is the receiver, which is why this.icon and this.name
        // refer to the row's model.
        adapterCreate.onHasItem {
            adapterCreate.setImageResource(R.id.item_tech_manager_img, this.icon)
            adapterCreate.setText(R.id.item_tech_manager_tv, this.name)
        }
        adapterCreate.onItemClick {
            item.action()
        }
    }
}
