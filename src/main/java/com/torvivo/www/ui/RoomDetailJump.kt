/*
 * Passes the room model to the detail screen under the key "key_obj".
 */
package com.torvivo.www.ui

import com.torvivo.www.ui.model.RoomModel

fun RoomManagerDetailSettleActivity.jumpToRoomDetail(roomModel: RoomModel) {
    jumpFinish(RoomManagerDetailActivity::class.java, Pair("key_obj", roomModel))
}
