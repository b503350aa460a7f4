/*
 * Opens a status list picker over the labels in ROOM_STATUS, passes the view's text as the current
 * choice and hands the pick to RoomManagerStatusSelected.
 */
package com.torvivo.www.ui.fragment

import android.widget.TextView
import com.torvivo.www.utils.ROOM_STATUS
import com.torvivo.www.utils.picker.pickerList

internal class RoomManagerStatusPicker(
    private val fragment: RoomManagerFragment
) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        pickerList(
            fragment, "状态", ROOM_STATUS.map { it.second }, it.text.toString(), RoomManagerStatusSelected(fragment)
        )
    }
}
