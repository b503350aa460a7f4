/*
 * Writes one room code into the holder's text view, with commas between entries, so a list reads
 * "A,B,C".
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.utils.EasyHolder

internal class RoomCodeAppender(
    private val holder: EasyHolder<String>
) : (String) -> Unit {
    override fun invoke(item: String) {
        holder.setText(R.id.item_tech_code, item + if (holder.isLast) "" else ",") // 设置房间号，非最后一项时追加逗号
    }
}
