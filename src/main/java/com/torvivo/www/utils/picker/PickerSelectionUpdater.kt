/*
 * Makes the item at the given position the only checked item, refreshing only the rows whose state
 * flips.
 */
package com.torvivo.www.utils.picker

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.utils.EasyHolder

class PickerSelectionUpdater(private val adapter: BaseQuickAdapter<CheckablePickerItem, EasyHolder<CheckablePickerItem>>) : (Int) -> Unit {
    override fun invoke(position: Int) {
        adapter.data.forEachIndexed { index, checkablePickerItem ->
            val newChecked = position == index
            // The check runs before assignment. Moving the selection from 2 to 5 notifies only
            // indices 2 and 5, and an out-of-range position unchecks every item.
            if (newChecked != checkablePickerItem.checked) {
                adapter.notifyItemChanged(index)
            }
            checkablePickerItem.checked = newChecked
        }
    }
}
