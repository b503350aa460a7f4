/*
 * Opens a room with the selected room cards while a progress dialog shows, and on success shows a
 * toast and finishes the activity.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.RoomCardModel
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.getOe

class RoomOpenCardsHandler(
    private val activity: RoomManagerDetailActivity,
    private val roomCode: String
) : (List<RoomCardModel>) -> Unit {

    override fun invoke(roomCards: List<RoomCardModel>) {
        // Both lists are mapped from roomCards in the same order, so index i in each list refers
        // to the same card.
        val roomCardCodeList = roomCards.map { getOe(it.roomCardCode) }
        val cardFaceCodeList = roomCards.map { getOe(it.cardFaceCode) }
        activity.sub(
            activity.netClient.roomOpen(roomCode, null, cardFaceCodeList, roomCardCodeList)
                .dialogProgress(activity.me)
        ) lastSub@{
            if (!isSuccess(activity))
                return@lastSub

            activity.showToast("开房成功")
            activity.finish()
        }
    }
}
