/*
 * Maps each card's face code through getOe and sends the list with the activity's room id, showing
 * a progress dialog. The result then goes to RenderUiSubResultHandler for a toast.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.RoomCardModel
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.getOe

internal class RenderUiSubmitHandler(private val activity: RoomManagerDetailSettleActivity) :
    (List<RoomCardModel>) -> Unit {
    override fun invoke(roomCards: List<RoomCardModel>) {
        activity.netClient
            .updateRoomCards(activity.mRoomModel?.roomId, roomCards.map { getOe(it.cardFaceCode) })
            .dialogProgress(activity.me)
            .run { activity.sub(this, RenderUiSubResultHandler(activity)) }
    }
}
