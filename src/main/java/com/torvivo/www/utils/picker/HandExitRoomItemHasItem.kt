/*
 * Binds one CheckStr row by writing its str into the code text view and showing the checked mark
 * only while checked is true.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.R
import com.torvivo.www.ui.model.CheckStr
import com.torvivo.www.utils.EasyHolder

class HandExitRoomItemHasItem(
    private val holder: EasyHolder<CheckStr>
) : (CheckStr) -> Unit {
    override fun invoke(item: CheckStr) {
        holder.setText(com.mxkl.sass.R.id.item_hand_code, item.str)
        holder.setVisible(R.id.item_hand_checked, item.checked)
    }

}
