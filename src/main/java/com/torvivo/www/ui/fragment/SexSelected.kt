/*
 * Applies a picked sex: the sex tab shows it, or 性别 for 全部, while the fragment's sex keeps the raw
 * choice.
 */
package com.torvivo.www.ui.fragment

import android.widget.TextView
import com.torvivo.www.R

class SexSelected(private val fragment: TechManagerFragment) : (String) -> Unit {
    override fun invoke(it: String) {
        fragment
            .requireView()
            .findViewById<TextView>(R.id.room_manager_tab_sex).text =
            if ("全部" == it) "性别" else it
        fragment.sex = it

    }
}
