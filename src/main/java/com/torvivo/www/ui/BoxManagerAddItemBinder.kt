/*
 * Shows the bound string in item_show_text and sets a click handler on item_show_delete.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.utils.EasyHolder

class BoxManagerAddItemBinder(private val holder: EasyHolder<String>) : (String) -> Unit {
    override operator fun invoke(item: String) {
        with(holder) {
            setText(R.id.item_show_text, item)
            // The handler is given the holder, not the item string.
            setClick(R.id.item_show_delete, BoxManagerAddDeleteClick(holder))
        }
    }
}
