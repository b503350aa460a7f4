/*
 * Click handler that runs the clicked TechManagerModel's own action.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.utils.ItemModel

internal object OnItemClickAction : (ItemModel<TechManagerModel>) -> Unit {
	override fun invoke(it: ItemModel<TechManagerModel>) = it.item.action()
}
