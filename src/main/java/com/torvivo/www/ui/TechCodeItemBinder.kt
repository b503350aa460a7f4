/*
 * Binds a hand-code row: the text and the hand icon's tint are blue when the code equals
 * selHandCode and white otherwise, so the list marks the current selection.
 */
package com.torvivo.www.ui

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.appcompat.widget.AppCompatImageView
import com.torvivo.www.R
import com.torvivo.www.utils.EasyHolder

class TechCodeItemBinder(private val holder: EasyHolder<String>, private val activity: HandManagerDetailActivity) :
    (String) -> Unit {
    override fun invoke(item: String) {
        holder.setText(R.id.item_tech_code, item)
        holder.setTextColor(R.id.item_tech_code,
            if (item == activity.selHandCode) Color.parseColor("#4A90E2") else Color.parseColor("#FFFFFF"))
        val imageRoom = holder.getView(R.id.item_room_image) as AppCompatImageView
        holder.setBackgroundResource(
            R.id.item_room_image,
            R.mipmap.ic_hand_new,
        )
        // Only a not-pressed state is listed, so the list's default falls back to that same color
        // for a pressed view.
        imageRoom.backgroundTintList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_pressed),
            ), intArrayOf(
                Color.parseColor(if (item != activity.selHandCode) "#FFFFFF" else "#4A90E2"),
            )
        )
    }
}
