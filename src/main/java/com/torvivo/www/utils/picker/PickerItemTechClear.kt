/*
 * Unchecks every item in the given adapter's data and redraws the list when invoked as a
 * no-argument function.
 */
package com.torvivo.www.utils.picker

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.utils.EasyHolder

internal class PickerItemTechClear(
    private val adapter: BaseQuickAdapter<PersonItem, EasyHolder<PersonItem>>
) : () -> Unit {
    override fun invoke() {
        adapter.data.onEach { it.checked = false }
        adapter.notifyDataSetChanged()
    }
}
