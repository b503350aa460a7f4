/*
 * Writes roomRemark from a consume-list response into the room detail remark view, passing the
 * possibly null value through getOe1 first.
 */
package com.torvivo.www.ui

import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.utils.getOe1

class RoomRemarkUpdateHandler(
    private val activity: RoomManagerDetailActivity,
) : (ResConsumeListModel) -> Unit {

    override fun invoke(p1: ResConsumeListModel) {
        val sub = activity.findViewById<TextView>(R.id.room_detail_remark)
        sub.setText(getOe1(p1.retData?.roomRemark))
    }
}
