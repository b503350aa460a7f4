/*
 * Shows in the adapter only the data cards whose code contains the search text, and shows every
 * card when the text is null.
 */
package com.torvivo.www.utils.picker

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.oe

internal class SearchKeyFilter(
    private val adapter: BaseQuickAdapter<HandCardInfo, EasyHolder<HandCardInfo>>,
    private val data: List<HandCardInfo>
) : (String?) -> Unit {
    override fun invoke(it: String?) {
        // Each call hands the adapter a new list, so later changes to data appear only after
        // another call.
        adapter.setNewInstance(ArrayList<HandCardInfo>().apply {
            for (i in data) {
                if (it == null || i.code?.contains(it).oe)
                    this.add(i)
            }
        }.toMutableList())
    }
}
