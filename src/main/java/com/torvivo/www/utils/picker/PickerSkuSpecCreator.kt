/*
 * Setup function for spec row holders: registers an item callback on every holder it is given.
 */
package com.torvivo.www.utils.picker

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.PersonItemSkuModel
import com.torvivo.www.net.model.SpecModel
import com.torvivo.www.utils.EasyHolder

internal class PickerSkuSpecCreator(
    private val d: PersonItem,
    private val sku: PersonItemSkuModel,
    private val selAdapter: BaseQuickAdapter<String, EasyHolder<String>>
) : (EasyHolder<SpecModel>) -> Unit {
    override fun invoke(holder: EasyHolder<SpecModel>) {
        // Each holder gets its own PickerItemSkuHasItem, while d, sku and selAdapter are shared by
        // all.
        holder.onHasItem(PickerItemSkuHasItem(holder, d, sku, selAdapter))

    }


}
