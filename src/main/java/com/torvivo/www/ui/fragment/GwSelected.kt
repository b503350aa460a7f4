/*
 * Applies a picked post: the post tab shows it, or 岗位 for 全部, while the fragment's gw keeps the
 * raw choice.
 */
package com.torvivo.www.ui.fragment

import android.widget.TextView
import com.torvivo.www.R

class GwSelected(private val fragment: TechManagerFragment) : (String) -> Unit {
    override fun invoke(it: String) {
        fragment
            .requireView()
            .findViewById<TextView>(R.id.room_manager_tab_gw).text =
            if ("全部" == it) "岗位" else it
        fragment.gw = it
    }
}
