/*
 * For the room given at construction, takes HandCardInfo items, joins their codes after passing
 * each one through getOe, and sends the result with handCardInOutRoom behind a progress dialog.
 */
package com.torvivo.www.ui

import androidx.lifecycle.lifecycleScope

import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.dialog.dialogProgress

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class HandCardInOutRoomWithInfoAction(
    private val activity: RoomManagerDetailSettleActivity,
    private val roomCode: String,
) : Function1<List<HandCardInfo>, Unit> {

    override fun invoke(cards: List<HandCardInfo>) {
        // Each card adds getOe(it.code) to the joined string, so two cards give
        // "getOe(code1),getOe(code2)".
        activity.netClient.handCardInOutRoom(roomCode, cards.joinToString(",") {
            getOe(it.code)
        }, null, true).dialogProgress(activity.me)
            .onEach {
                // A toast appears only when isSuccess holds; any other response shows nothing from
                // this block.
                if (it.isSuccess(activity.me)) {
                    activity.showToast("设置成功")
                }
            }.launchIn(activity.lifecycleScope)
    }
}
