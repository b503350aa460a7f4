/*
 * Builds one transfer entry per selected hand card, pairing the card's own roomCode with its code,
 * and sends the list to handCardTransRoom with the activity's room code through doNet.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ReqHandCardTransRoomModel
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.picker.doNet

class HandCardTransRoomAction(
    private val activity: RoomManagerDetailSettleActivity,
) : Function1<List<HandCardInfo>, Unit> {

    override fun invoke(cards: List<HandCardInfo>) {
        val handCardCodes = cards.map { i -> ReqHandCardTransRoomModel.HandCardModel().apply { roomCode = i.roomCode; handCardCode = i.code } }
        // If mRoomModel is null, the target room code sent is null.
        activity.netClient.handCardTransRoom(handCardCodes, activity.mRoomModel?.roomCode).doNet(activity.me)
    }
}
