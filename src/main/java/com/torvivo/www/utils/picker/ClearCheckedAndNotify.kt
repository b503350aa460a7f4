/*
 * Unchecks every item in the given adapter, then redraws the whole list so the rows lose their
 * selected state; PickerItemLoader gives it the main list's adapter.
 */
package com.torvivo.www.utils.picker

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.utils.EasyHolder

class ClearCheckedAndNotify(
    private val adapter: BaseQuickAdapter<PersonItem, EasyHolder<PersonItem>>
) : () -> Unit {
    override operator fun invoke() {
        for (di in adapter.data) di.checked = false
        adapter.notifyDataSetChanged()
    }
}
