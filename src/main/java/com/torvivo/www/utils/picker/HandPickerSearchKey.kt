/*
 * Filters the picker data by a search key and gives the result to the adapter. A null key shows
 * every card, and otherwise only cards whose code contains the key.
 */
package com.torvivo.www.utils.picker

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe

class HandPickerSearchKey(
    private val adapter: BaseQuickAdapter<HandCardInfo, EasyHolder<HandCardInfo>>,
    private val data: List<HandCardInfo>
): (String?) -> Unit {
    override fun invoke(key: String?) {
        // toMutableList gives the adapter its own list, so later changes to data show only after
        // another call.
        adapter.setNewInstance(data.filter { i ->
            if (key == null) {
                true
            } else {
                // A card with a null code yields null here, which is then passed through getOe.
                i.code?.let {
                    it.contains(key)
                }.getOe()
            }
        }.toMutableList())
    }
}
