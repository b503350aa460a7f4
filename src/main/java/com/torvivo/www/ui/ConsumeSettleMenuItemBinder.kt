package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.utils.EasyHolder

/** Shows one entry of a consume row's menu, e.g. "退单". */
internal class ConsumeSettleMenuItemBinder(private val holder: EasyHolder<String>) : (String) -> Unit {
    override fun invoke(name: String) {
        holder.setText(R.id.item_name, name)
    }
}
