package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.utils.EasyHolder

/**
 * Shows the tech code, followed by a comma unless it is the last item.
 */
internal class RenderUiTechCodeSetter(private val holder: EasyHolder<String>) :
    (String) -> Unit {
    override fun invoke(item: String) {
        // For items a, b, c the rows show "a,", "b," and "c", reading as a,b,c.
        holder.setText(R.id.item_tech_code, item + if (holder.isLast()) {
            ""
        } else {
            ","
        })
    }
}
