/*
 * Binds each menu item's icon and name into a row, and runs that item's action when the row is
 * tapped.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.utils.EasyHolder

internal object RoomManagerDetailAdapterCreate : (EasyHolder<MenuModel>)->Unit{
    override fun invoke(holder: EasyHolder<MenuModel>) {
        holder.onHasItem {
            holder.setImageResource(R.id.item_room_empty_manager_img,it.icon)
            holder.setText(R.id.item_room_empty_manager_tv,it.name)
        }
        holder.onItemClick {
            item.action.invoke()
        }
    }
}
