/*
 * Edits the room remark: dialogMsg receives the remark view's current text, and the message it
 * hands back is sent through roomMsg while a progress dialog shows.
 */
package com.torvivo.www.ui

import android.widget.ImageView
import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.utils.dialog.dialogMsg
import com.torvivo.www.utils.dialog.dialogProgress

class RoomRemarkClickHandler(
    private val activity: RoomManagerDetailActivity,
    private val roomCode: String
) : (ImageView) -> Unit {
    override fun invoke(p1: ImageView) {
        activity.dialogMsg(
            activity.findViewById<TextView>(R.id.room_detail_remark).text.toString()
        ) { msg ->
            var doMsg: ((String) -> Unit)? = null
            // doMsg takes the room code as a parameter and runs once, below, with this handler's
            // roomCode.
            doMsg = last@{ code: String ->
                val flow = activity.netClient.roomMsg(
                    code,
                    msg
                ).dialogProgress(activity.me)
                activity.sub(flow) last@{
                    if (!isSuccess(activity))
                        return@last
                    // The view changes only after isSuccess passes, so a failed request keeps the
                    // old remark.
                    activity.findViewById<TextView>(R.id.room_detail_remark).setText(msg)
                }

            }
            doMsg(roomCode)

        }

    }
}
