/*
 * Suspend socket listener that keeps the settle screen in step with room updates pushed for its
 * configured requestType. It parses retData as a list of RoomModel and picks the entry for the
 * room on screen. That room's roomState then decides whether to navigate to room detail or to
 * reload this screen.
 */
package com.torvivo.www.ui

import androidx.lifecycle.lifecycleScope
import com.torvivo.www.net.MsgSocketReceiver
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.GSON

class RoomSocketMessageHandler constructor(private val type: Int, val activity: RoomManagerDetailSettleActivity) : suspend (MsgSocketReceiver) -> Unit {
    override suspend fun invoke(receiver: MsgSocketReceiver) {
        if (receiver.requestType == type) {
            receiver.retData?.let {
                (GSON.fromJson<List<RoomModel>>(
                    it,
                    RoomModelListTypeToken().type
                ))?.firstOrNull { x -> if (activity.isAllRoom) x.roomCode == activity.mRoomModel?.roomCode else x.roomCode == activity.selRoomCode }?.let {
                    when (it.roomState) {
                        1, 3, 5, 7 -> {
                            // The launch waits until the activity is resumed, so navigation does
                            // not start while it is in the background.
                            activity.lifecycleScope.launchWhenResumed { activity.jumpToRoomDetail(it) }
                        }
                        2, 4, 6, 8 -> {
                            // The model is replaced before loadData so the reload reads the new
                            // room values.
                            activity.mRoomModel = it
                            activity.leaveMessage = activity.mRoomModel?.leaveMessage
                            activity.loadData()
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
