/*
 * Binds one hand card to a list row, showing its code, state, sex icon, check mark and room, then
 * colours the row for deep or light mode.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.R
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.isEmpty

internal class HandLinkedHasItem(
    private val holder: EasyHolder<HandCardInfo>,
    private val isDeepColorMode: Int,
) : (HandCardInfo) -> Unit {

    override fun invoke(item: HandCardInfo) {
        holder.setText(com.mxkl.sass.R.id.item_hand_code, item.code)
        holder.setText(R.id.item_hand_state, item.handCardStateStr)
        holder.setVisible(R.id.item_hand_checked, item.checked)
        holder.setImageResource(R.id.item_hand_sex, item.sexImg)

        // Hides the room section when the card has no room code; the room text below is still set,
        // and orEmpty turns a null room into an empty string.
        holder.setGone(R.id.layout_item_room, item.roomCode.isEmpty())

        holder.setText(
            R.id.item_hand_room,
            item.roomCode.orEmpty()
        )
        // isDeepColorMode is an Int flag. Only the value 1 picks the deep style (the color_6FD0C1
        // background, white texts and the white room icon). Any other value, such as 0, picks the
        // light style. Each branch sets all five of these views, so a reused row never keeps the
        // other mode's colours.
        holder.setBackgroundColor(
            R.id.layout_hand_codes,
            holder.context.getColor(
                if (isDeepColorMode == 1) R.color.color_6FD0C1 else R.color.color_EAFFF8
            )
        )
        holder.setTextColor(
            com.mxkl.sass.R.id.item_hand_code,
            if (isDeepColorMode == 1) holder.context.getColor(R.color.white)
            else holder.context.getColor(R.color.color_title)
        )
        holder.setImageResource(
            R.id.item_hand_room_img,
            if (isDeepColorMode == 1) R.mipmap.icon_hand_room_white
            else R.mipmap.icon_hand_room
        )
        holder.setTextColor(
            R.id.item_hand_room,
            if (isDeepColorMode == 1) holder.context.getColor(R.color.white)
            else holder.context.getColor(R.color.color_title)
        )
        holder.setTextColor(
            R.id.item_hand_state,
            if (isDeepColorMode == 1) holder.context.getColor(R.color.white)
            else holder.context.getColor(R.color.color_title)
        )
    }

}
