/*
 * Stateless singleton setup that registers a SelectedSkuTextSetter as the item callback of each
 * holder.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.utils.EasyHolder

internal object SelectedSkuItemInit : (EasyHolder<String>) -> Unit {
    override fun invoke(holder: EasyHolder<String>) {
        holder.onHasItem(SelectedSkuTextSetter(holder))

    }
}
