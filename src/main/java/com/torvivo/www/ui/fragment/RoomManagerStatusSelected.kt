package com.torvivo.www.ui.fragment

import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.utils.ROOM_STATUS

internal class RoomManagerStatusSelected(
    private val fragment: RoomManagerFragment
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Map the picked label to its status code, then show the label for that code.
        val index = ROOM_STATUS.firstOrNull { ti -> ti.second == it }?.first ?: 0
        // The text becomes null if no status holds that code.
        fragment.requireView().findViewById<TextView>(R.id.room_manager_tab_status).text =
            ROOM_STATUS.firstOrNull { ti -> ti.first == index }?.second?.let { si ->
                if ("全部" == si) "状态" else si
            }
        // A label with no match falls back to code 0, which is also what the filter receives.
        fragment.status = index
    }
}
