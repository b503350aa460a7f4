/*
 * Fills one list row from a HandCardInfo: its code, state text, checked mark, sex icon and room
 * code. isDeepColorMode then picks one of two colour schemes for the row background, the texts and
 * the room icon.
 */
package com.torvivo.www.utils.picker

import android.content.Context
import com.torvivo.www.R
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.isEmpty

/**
 * 编写具体自定义字段的处理过程
 * @property holder EasyHolder<HandCardInfo>
 * @property isDeepColorMode Int
 * @constructor
 */
class HandCardItemBinder(
        private val holder: EasyHolder<HandCardInfo>
        , private val isDeepColorMode: Int
) : (HandCardInfo) -> Unit {
    override fun invoke(handCardInfo: HandCardInfo) {
        holder.apply {
            setText(com.mxkl.sass.R.id.item_hand_code, handCardInfo.code)
            setText(R.id.item_hand_state, handCardInfo.handCardStateStr)
            setVisible(R.id.item_hand_checked, handCardInfo.checked)
            setImageResource(R.id.item_hand_sex, handCardInfo.sexImg)
            // The room row is hidden when isEmpty says roomCode is empty. The text is still set,
            // with null shown as an empty string.
            setGone(R.id.layout_item_room, isEmpty(handCardInfo.roomCode))
            setText(R.id.item_hand_room, handCardInfo.roomCode ?: "")

            // Only the exact value 1 selects the deep scheme: background color_6FD0C1, white texts
            // and the white room icon. Any other value, such as 0 or 2, gives background
            // color_EAFFF8, color_title texts and the plain room icon.
            setBackgroundColor(R.id.layout_hand_codes, if (isDeepColorMode == 1) context.getColor(R.color.color_6FD0C1) else context.getColor(R.color.color_EAFFF8))
            setTextColor(com.mxkl.sass.R.id.item_hand_code, if (isDeepColorMode == 1) holder.context.getColor(R.color.white) else holder.context.getColor(R.color.color_title))
            setImageResource(R.id.item_hand_room_img,if (isDeepColorMode==1) R.mipmap.icon_hand_room_white else R.mipmap.icon_hand_room)
            setTextColor(R.id.item_hand_room, if (isDeepColorMode == 1) holder.context.getColor(R.color.white) else holder.context.getColor(R.color.color_title))
            setTextColor(R.id.item_hand_state, if (isDeepColorMode == 1) holder.context.getColor(R.color.white) else holder.context.getColor(R.color.color_title))
        }
    }
}
