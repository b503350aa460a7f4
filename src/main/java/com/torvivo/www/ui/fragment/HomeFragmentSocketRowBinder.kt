/*
 * Fills one clock info row with room code, item name, clock type, recommender, dispatch time and
 * state text.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.R
import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe

class HomeFragmentSocketRowBinder(private val holder: EasyHolder<TechnicianClockInfo>) : (TechnicianClockInfo) -> Unit {

    override fun invoke(info: TechnicianClockInfo) {
        holder.setText(R.id.item_home_room_no, info.roomCode)
        holder.setText(R.id.item_home_room_name, info.itemName)
        holder.setText(R.id.item_home_room_type, "(${info.clockTypeStr})")
        holder.setText(R.id.item_home_room_invite, "推荐人：${info.salesName.getOe()}")
        // A null waitTime shows the fallback text instead of null.
        holder.setText(R.id.item_home_room_time, "派工时间：${info.waitTime ?: "已下钟"}")
        holder.setText(R.id.item_home_room_state, info.stateStr)
        // Only state 3 marks the state view selected.
        holder.setSelected(R.id.item_home_room_state, info.state == 3)
    }
}
