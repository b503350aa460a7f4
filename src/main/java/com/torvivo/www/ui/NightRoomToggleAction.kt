/*
 * Confirms a night-room toggle with the user, sends the request, and on success updates the
 * background image's visibility.
 */
package com.torvivo.www.ui

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isGone
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import kotlinx.coroutines.flow.filter

internal class NightRoomToggleAction(
    private val activity: RoomManagerDetailSettleActivity,
    private val bgView: AppCompatImageView
) : () -> Unit {
    override fun invoke() {
        activity.dialog(
            if (activity.mRoomModel?.isNight == true) "是否取消过夜" else "是否设置过夜房"
        ) {
            // Requests the opposite of the current flag; a null model or null isNight counts as
            // not night, so the request sets night.
            activity.sub(activity.netClient.nightRoom(
                activity.mRoomModel?.isNight != true, activity.mRoomModel?.roomCode
            ).dialogProgress(activity.me).filter { it.isSuccess(activity.me) }) {
                bgView.isGone = activity.mRoomModel?.isNight == true
            }
        }
    }
}
