/*
 * Applies a picked status: the status tab shows it, or 状态 for 全部, while the fragment's state keeps
 * the raw choice.
 */
package com.torvivo.www.ui.fragment

import android.widget.TextView
import com.torvivo.www.R

class StatusSelected(private val fragment: TechManagerFragment) : (String) -> Unit {
    override fun invoke(it: String) {
        fragment
            .requireView()
            .findViewById<TextView>(R.id.room_manager_tab_status).text =
            if ("全部" == it) "状态" else it
        fragment.state = it
    }
}
