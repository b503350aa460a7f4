/*
 * Opens a room-type list picker from the tab model and hands the pick to RoomManagerTypeSelected.
 */
package com.torvivo.www.ui.fragment

import android.widget.TextView
import com.torvivo.www.net.model.ResRoomTabModel
import com.torvivo.www.utils.picker.pickerList

internal class RoomManagerTypePicker(
    private val fragment: RoomManagerFragment,
    private val tab: ResRoomTabModel
) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        // Null type lists and null names drop out, and the view's current text is passed as the
        // current choice.
        pickerList(
            fragment, "类型", getAll(tab.retData?.roomTypeList?.mapNotNull { it?.name }
                ?: emptyList()), it.text.toString(), RoomManagerTypeSelected(fragment)
        )
    }
}
