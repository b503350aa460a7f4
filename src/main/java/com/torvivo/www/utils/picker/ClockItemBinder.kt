/*
 * Binds a checkable name to a clock row, putting both the text and the selected state on the same
 * view.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.R
import com.torvivo.www.utils.EasyHolder

class ClockItemBinder(
    private val holder: EasyHolder<ItemNameCheckable>
) : (ItemNameCheckable) -> Unit {

    override operator fun invoke(item: ItemNameCheckable) {
        with(holder) {
            setText(R.id.item_clock_name, item.name)
            setSelected(R.id.item_clock_name, item.checked)
        }
    }
}
