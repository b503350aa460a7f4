/*
 * Holder setup for MenuModel rows: MenuItemBinder fills the row, MenuItemClick handles taps.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.EasyHolder

val MenuAdapterCreate = { holder: EasyHolder<MenuModel> ->
    holder.onHasItem(MenuItemBinder(holder))
    holder.onItemClick(MenuItemClick)
}
