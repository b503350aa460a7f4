/*
 * Writes the item plus the holder's splitBy(", ") result into the tech-code text view, as
 * TechCodeSplitText does.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.utils.EasyHolder

class TechCodeSplitTextAlt(private val holder: EasyHolder<String>) : (String) -> Unit {

    override fun invoke(item: String) {
        holder.setText(R.id.item_tech_code, "$item${holder.splitBy(", ")}")
    }

}
