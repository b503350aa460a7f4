/*
 * Renders one room code row: the selected code is blue (#4A90E2) and every other code is white,
 * for both the text and the image tint.
 */
package com.torvivo.www.ui

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import com.torvivo.www.R
import com.torvivo.www.utils.EasyHolder

private class RoomItemHolderBinder(
    private val holder: EasyHolder<String>,
    private val activity: RoomManagerDetailSettleActivity,
) : (String) -> Unit {
    override fun invoke(item: String) {
        holder.setText(R.id.item_tech_code, item)
        // The same selected-code test drives the text color here and the image tint below, so both
        // switch together when selRoomCode changes and the list is redrawn.
        holder.setTextColor(
            R.id.item_tech_code,
            if (item == activity.selRoomCode) Color.parseColor("#4A90E2") else Color.parseColor("#FFFFFF")
        )
        (holder.getView(R.id.item_room_image) as AppCompatImageView).backgroundTintList =
            ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_pressed)
                ),

                intArrayOf(
                    if (item == activity.selRoomCode) Color.parseColor("#4A90E2") else {
                        Color.parseColor("#FFFFFF")
                    }
                )
            )
    }
}
