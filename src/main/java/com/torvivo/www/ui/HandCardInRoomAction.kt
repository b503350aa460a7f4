/*
 * Moves the current hand card into a picked room: it builds the in/out-room request with the in
 * flag true, shows a progress dialog while it runs, and hands each response to
 * HandCardInRoomCollector.
 */
package com.torvivo.www.ui

import androidx.lifecycle.lifecycleScope
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.launchIn
import kotlinx.coroutines.flow.onEach

internal class HandCardInRoomAction(private val activity: HandManagerDetailActivity) : Function1<RoomModel, Unit> {
    override fun invoke(it: RoomModel) {
        // Collection is tied to the activity's lifecycleScope.
        activity.getNetClient().handCardInOutRoom(it.roomCode?.getStr(), activity.handCardInfo?.code, null, true)
                .dialogProgress(activity.getMe())
                .onEach(HandCardInRoomCollector(activity)::collect)
                .launchIn(activity.lifecycleScope)
    }
}
