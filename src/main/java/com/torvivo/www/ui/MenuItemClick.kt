/*
 * Tapping a menu row runs the action stored on its MenuModel.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.ItemModel

val MenuItemClick = { it: ItemModel<MenuModel> ->
    it.item.action.invoke()
}
