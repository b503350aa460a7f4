/*
 * Hands a room to the settle screen through jump, then finishes this detail activity.
 */
package com.torvivo.www.ui

import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.getOe

fun RoomManagerDetailActivity.jumpToSettle(model: RoomModel) {
    jump(
            RoomManagerDetailSettleActivity::class.java,
            "id" to getOe(model.roomCode), "key_obj" to model
    )
    // Finishing here keeps the detail screen off the back stack.
    finish()
}
