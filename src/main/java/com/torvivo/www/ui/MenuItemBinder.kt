/*
 * Binds one MenuModel into a list holder, putting its icon into the image view and its name into
 * the text view.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.utils.EasyHolder

internal class MenuItemBinder(private val holder: EasyHolder<MenuModel>) : Function1<MenuModel, Unit> {
    override fun invoke(menu: MenuModel) {
        holder.setImageResource(R.id.item_tech_manager_img, menu.icon)
        holder.setText(R.id.item_tech_manager_tv, menu.name)
    }
}
