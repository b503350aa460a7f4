/*
 * Fills one hand card row through the EasyHolder setters, picking text colors, icons and
 * backgrounds from the dark-mode flag and the card state. State 1 hides the info, room and tech
 * sections. The other state groups decide which of the status label, the amount and the overtime
 * marker appear. Dark variants apply only when isDeepColorMode is 1 and the state is not 1.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.R
import com.torvivo.www.themes.ThemeHandUtil
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.HAND_STATUS
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.transFormatDate
import com.mxkl.sass.R as SassR

/**
 * 牌号管理 - 列表项渲染
 */
internal fun bindHandCard(holder: EasyHolder<HandCardInfo>, item: HandCardInfo) = holder.run {
    setText(SassR.id.item_hand_code, item.code)
    // State 1 keeps the title color even in dark mode; any other state turns the code text white
    // in dark mode.
    setTextColorRes(
        SassR.id.item_hand_code,
        if (isDeepColorMode == 1 && item.handCardState != 1) R.color.white else R.color.color_title
    )
    // Sex 2 hides the icon, yet the when below still picks a resource for it through the else
    // branch.
    setVisible(R.id.item_hand_sex, item.sex != 2)
    setImageResource(
        R.id.item_hand_sex, when (item.sex) {
            0 -> if (isDeepColorMode == 1 && item.handCardState != 1) R.mipmap.icon_sex_female_2 else R.mipmap.icon_sex_female
            1 -> if (isDeepColorMode == 1 && item.handCardState != 1) R.mipmap.icon_sex_male_2 else R.mipmap.icon_sex_male
            // Sex 3 shows the child icon in light mode but the dark male icon in dark mode.
            3 -> if (isDeepColorMode == 1 && item.handCardState != 1) R.mipmap.icon_sex_male_2 else R.mipmap.icon_sex_child_1
            else -> if (isDeepColorMode == 1 && item.handCardState != 1) R.mipmap.icon_sex_female_2 else R.mipmap.icon_sex_female
        }
    )
    setVisible(R.id.item_hand_info_layout, item.handCardState != 1)
    setBackgroundDrawable(
        R.id.rl_hand,
        ThemeHandUtil.shared()
            .handBg(isDeepColorMode == 1, item.handCardState)
    )
    // The room row needs a state other than 1 and a room code that is neither null nor empty.
    setVisible(
        R.id.layout_item_room,
        item.handCardState != 1 && item.roomCode?.isNotEmpty() == true
    )
    setText(R.id.item_hand_room, item.roomCode)
    setTextColor(
        R.id.item_hand_room,
        ThemeHandUtil.shared()
            .handOtherTxtColor(isDeepColorMode == 1, item.handCardState)
    )
    setVisible(
        R.id.item_hand_tech_layout,
        item.handCardState != 1
    )
    // The text is the day part, then 号 and a slash, then the HH:mm part of openHandCardTime; for
    // states 7 and 9, 超 goes before the time.
    setText(
        R.id.view_hand_code,
        "${item.openHandCardTime.transFormatDate("yyyy-MM-dd HH:mm:ss", "dd")}号 / ${if ((item.handCardState) in listOf(
                7,
                9
            )
        ) "超" else ""}${
            item.openHandCardTime.transFormatDate("yyyy-MM-dd HH:mm:ss", "HH:mm")
        }"
    )
    setTextColor(
        R.id.view_hand_code,
        ThemeHandUtil.shared()
            .handOtherTxtColor(isDeepColorMode == 1, item.handCardState)
    )

    // The status label shows for states 1, 3, 4, 5 and 6.
    setVisible(
        R.id.item_hand_open_status, item.handCardState in listOf(
            1, 3, 4, 5, 6
        )
    )
    setTextColor(
        R.id.item_hand_open_status,
        ThemeHandUtil.shared()
            .handStatusTxtColor(isDeepColorMode == 1, item.handCardState)
    )
    // The text is looked up by state in HAND_STATUS, and the map lookup returns null for a state
    // with no entry.
    setText(
        R.id.item_hand_open_status,
        HAND_STATUS.toMap()[item.handCardState]
    )
    // The amount shows only for states 2, 7 and 8, so the 超 prefix can be seen only for state 7;
    // for example, state 7 with money 12.5 gives 超¥ 12.50.
    setVisible(
        R.id.item_hand_amount,
        item.handCardState in listOf(
            2, 7, 8
        )
    )
    setText(
        R.id.item_hand_amount,
        "${if ((item.handCardState) in listOf(7, 9)) "超" else ""}\u00a5 %.2f".format(item.money)
    )
    setTextColor(
        R.id.item_hand_amount,
        ThemeHandUtil
            .shared()
            .handAmountTxtColor(

                isDeepColorMode == 1, item.handCardState
            )
    )

    setBackgroundDrawable(
        R.id.item_hand_amount,
        ThemeHandUtil
            .shared()
            .handAmountBg(

                isDeepColorMode == 1, item.handCardState

            )
    )
    // The link badge is gone unless getOe on isLink gives true.
    setGone(R.id.item_layout_lian, !item.isLink.getOe())
    // The label falls back to 联 when linkName is empty.
    setText(R.id.view_lian, if (item.linkName.isEmpty()) "联" else item.linkName.getOe())
    // The message badge is gone when leaveMessage is empty after getOe.
    setGone(
        R.id.item_layout_liu,
        item.leaveMessage.getOe().isEmpty()
    )

    // The overtime marker shows only for states 7 and 9.
    setVisible(
        R.id.view_surpass,
        item.handCardState in listOf(
            7, 9
        )
    )

    // Both icon backgrounds come from handCodeImgRes and handRoomImgRes, which this function reads
    // but never sets.
    setBackgroundResource(
        R.id.item_hand_code_img,
        handCodeImgRes
    )
    setBackgroundResource(
        R.id.item_hand_room_img,
        handRoomImgRes
    )
}
