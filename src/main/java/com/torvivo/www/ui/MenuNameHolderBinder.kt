package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe

/** Shows the holder's menu entry name in text_menu_name. */
internal class MenuNameHolderBinder(private val holder: EasyHolder<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        // The text argument is unused, and the label comes from the holder's item.
        holder.setText(R.id.text_menu_name, holder.item.getOe())
    }
}
