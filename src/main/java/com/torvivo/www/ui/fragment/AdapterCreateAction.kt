/*
 * Sets up an EasyHolder for TechManagerModel rows: binding goes through BindTechManagerItem and
 * clicks go to OnItemClickAction.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.utils.EasyHolder

internal object AdapterCreateAction : (EasyHolder<TechManagerModel>) -> Unit {
	override fun invoke(adapterCreate: EasyHolder<TechManagerModel>) {
		adapterCreate.onHasItem(BindTechManagerItem(adapterCreate))
		adapterCreate.onItemClick(OnItemClickAction)
	}
}
