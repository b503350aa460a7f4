/*
 * Fills the row held by the given EasyHolder, setting its image from item.icon and its text from
 * item.name.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.R
import com.torvivo.www.utils.EasyHolder

internal class BindTechManagerItem(private val holder: EasyHolder<TechManagerModel>) : (TechManagerModel) -> Unit {
	override fun invoke(item: TechManagerModel) {
		holder.setImageResource(R.id.item_tech_manager_img, item.icon)
		holder.setText(R.id.item_tech_manager_tv, item.name)
	}
}
