/*
 * Applies a picked room type to the type tab and to the fragment's type field; the all-option
 * restores the placeholder label.
 */
package com.torvivo.www.ui.fragment

import android.widget.TextView
import com.torvivo.www.R

internal class RoomManagerTypeSelected(
    private val fragment: RoomManagerFragment
) : (String) -> Unit {
    override fun invoke(it: String) {
        fragment.requireView().findViewById<TextView>(R.id.room_manager_tab_type).text =
            if ("全部" == it) "类型" else it
        fragment.type = it
    }
}
