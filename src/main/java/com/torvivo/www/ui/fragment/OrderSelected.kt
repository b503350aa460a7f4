/*
 * Applies a picked sort option: the order tab shows it, or 排序 for 全部, while the fragment's order
 * keeps the raw choice.
 */
package com.torvivo.www.ui.fragment

import android.widget.TextView
import com.torvivo.www.R

class OrderSelected(private val fragment: TechManagerFragment) : (String) -> Unit {
    override fun invoke(it: String) {
        fragment
            .requireView()
            .findViewById<TextView>(R.id.room_manager_tab_order).text =
            if ("全部" == it) "排序" else it
        fragment.order = it

    }
}
