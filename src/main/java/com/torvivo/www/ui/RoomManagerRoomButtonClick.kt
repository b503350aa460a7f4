/*
 * Click handler for a room's button that acts on the room's state. State 1 opens
 * PreOrderAddActivity for the room code, state 3 asks for confirmation and cancels the room's
 * appointment, and any other state does nothing. Cancelling makes two requests in order, because
 * the cancel call needs the groupId found in the appointment list.
 */
package com.torvivo.www.ui

import android.widget.Button

import com.torvivo.www.net.model.ReqAppointmentCancelModel
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapNotNull

internal class RoomManagerRoomButtonClick(

    private val roomState: Int?,
    private val activity: RoomManagerDetailActivity,
    private val roomCode: String,
) : (Button) -> Unit {
    override operator fun invoke(v: Button) {
        when (roomState) {
            1 -> {
                activity.jump(PreOrderAddActivity::class.java, "roomCode" to roomCode)
            }
            3 -> {
                activity.dialog("是否取消预约") {
                    with(activity) {
                        netClient.appointmentListPage()
                            .dialogProgress(me)
                            .mapNotNull { it.retData?.resultModel?.appointmentList }
                            .filterNotNull()
                            .sub {
                                // Picks the first appointment whose roomCode equals this button's;
                                // the safe call skips null entries.
                                val yyModel = find { yy->
                                    yy?.roomCode == roomCode
                                }
                                // With no match, an error dialog is shown and the block ends
                                // without sending a cancel request.
                                if (yyModel == null) {
                                    activity.dialog("找不到该预约")
                                    return@sub
                                }
                                // The cancel request covers only this room within the matched
                                // appointment's group.
                                netClient.appointmentCancelMany(ReqAppointmentCancelModel(me)
                                    .apply {
                                        groupId = yyModel.groupId
                                        cancelType = 1
                                        roomCodeList = listOf(roomCode)
                                    })
                                    .sub {
                                        if (isSuccess(activity)) {
                                            activity.showToast("取消成功")
                                        }
                                    }

                            }
                    }

                }
            }
        }
    }
}
