/*
 * Configures each hand card row by binding the item's code, state, sex icon, room and checked
 * mark, then applying one of two colour schemes. When isDeepColorMode equals 1 the row uses white
 * text, white room icons and the darker background; any other value uses the light background with
 * title-coloured text. A click on a row changes its checked state and then reports to pickerTitle
 * how many cards in data are checked.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.R
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.checkMultiple
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.isEmpty

internal class HandAdapterSetup(private val isDeepColorMode: Int, private val isSingleSelect: Boolean, private val pickerTitle: PickerModel, private val data: List<HandCardInfo>)
    : (EasyHolder<HandCardInfo>) -> Unit {
    override fun invoke(adapterCreate: EasyHolder<HandCardInfo>) {
        adapterCreate.onHasItem {
            adapterCreate.setText(com.mxkl.sass.R.id.item_hand_code, this.code)
            adapterCreate.setText(R.id.item_hand_state, this.handCardStateStr)
            adapterCreate.setVisible(R.id.item_hand_checked, this.checked == true)
            adapterCreate.setImageResource(R.id.item_hand_sex, this.sexImg)
            // The room layout is hidden for an empty room code, and the next line falls back to an
            // empty string when roomCode is null.
            adapterCreate.setGone(R.id.layout_item_room, this.roomCode.isEmpty())
            adapterCreate.setText(R.id.item_hand_room, this.roomCode ?: "")
            adapterCreate.setBackgroundColor(R.id.layout_hand_codes, if (isDeepColorMode == 1) adapterCreate.context.getColor(R.color.color_6FD0C1) else adapterCreate.context.getColor(R.color.color_EAFFF8))
            adapterCreate.setTextColor(com.mxkl.sass.R.id.item_hand_code, if (isDeepColorMode == 1) adapterCreate.context.getColor(R.color.white) else adapterCreate.context.getColor(R.color.color_title))
            adapterCreate.setImageResource(R.id.item_hand_room_img, if (isDeepColorMode == 1) R.mipmap.icon_hand_room_white else R.mipmap.icon_hand_room)
            adapterCreate.setTextColor(R.id.item_hand_room, if (isDeepColorMode == 1) adapterCreate.context.getColor(R.color.white) else adapterCreate.context.getColor(R.color.color_title))
            adapterCreate.setTextColor(R.id.item_hand_state, if (isDeepColorMode == 1) adapterCreate.context.getColor(R.color.white) else adapterCreate.context.getColor(R.color.color_title))
        }
        adapterCreate.onItemClick {
            // In single mode the click goes through checkSingle, otherwise through checkMultiple.
            // Both branches count checked cards in data rather than in the adapter, so the
            // reported number only matches the screen when data is the shown list. For example,
            // three checked cards report 3.
            if (isSingleSelect) {
                this.checkSingle()
                //回调
                pickerTitle.onChange(data.filter { i -> i.checked }.size)
            } else {
                this.checkMultiple()
                //回调
                pickerTitle.onChange(data.filter { i -> i.checked }.size)
            }
        }
    }
}
