/*
 * Handles the reply to a remark request: the remark view shows the sent text only when isSuccess
 * passes.
 */
package com.torvivo.www.ui

import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.net.ext.ResBaseModel

class RemarkResultHandler(private val activity: HandManagerDetailActivity, private val msg: String) :
    (ResBaseModel) -> Unit {
    override fun invoke(sub: ResBaseModel) {
        if (sub.isSuccess(activity)) {
            activity.findViewById<TextView>(R.id.room_detail_manager_remark)
                .text = msg
        }
    }
}
