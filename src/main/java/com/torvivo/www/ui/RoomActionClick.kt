/*
 * Button click handler that picks a room action from the room's state code. Codes 5 and 2 send a
 * roomClean request for roomCode, and 7 sends a roomRepair request, each after a dialog or picker;
 * a success shows a toast and finishes the activity. Code 1 is passed to authCheck, and code 3
 * opens the matching appointment's completion screen. A null or any other code does nothing.
 */
package com.torvivo.www.ui

import android.widget.Button
import com.torvivo.www.net.model.ResAppointmentList1Model
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.pickerPerson
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

internal class RoomActionClick(private val roomState: Int?,private val activity: RoomManagerDetailActivity,private val roomCode: String) : (Button) -> Unit {
    override fun invoke(p1: Button) {
        when (roomState) {
            5-> {
                // Shared by both paths below: code comes from the person picker, or is null after
                // the plain dialog.
                val clean = { code: String? ->
                    activity.sub(activity.netClient.roomClean(roomCode,2,code)){
                        if (isSuccess(activity)){
                            activity.showToast("清房完成")
                            activity.finish()
                        }
                    }
                }
                // A null sysOrgSet or any cleanType other than 2 falls to the plain dialog.
                when(sysOrgSet?.cleanType){
                    2->pickerPerson(activity,"清房人") {
                        clean(code)
                    }
                    else->activity.dialog("是否清房"){
                        clean(null)
                    }
                }
            }
            2-> {
                activity.dialog("是否休息完成"){
                    // Unlike branch 5, no person code is passed here.
                    activity.sub(activity.netClient.roomClean(roomCode,1)){
                        if (isSuccess(activity)){
                            activity.showToast("休息完成")
                            activity.finish()
                        }
                    }
                }
            }
            7-> {
                activity.dialog("是否完成维修"){
                    activity.sub(activity.netClient.roomRepair(roomCode,2)){
                        if (isSuccess(activity)){
                            activity.showToast("维修完成")
                            activity.finish()
                        }
                    }
                }
            }
            1-> {
                // authCheck receives this permission key together with the OpenRoomAction for this
                // room.
                authCheck(activity,"APP_LP_FJ_KF",OpenRoomAction(activity,roomCode))
            }
            3-> {
                // Maps each response to its nested appointment list and drops it when any level is
                // null.
                activity.sub(activity.netClient.appointmentListPage().dialogProgress(activity.me).map {
                    it.retData?.resultModel?.appointmentList
                }.filterNotNull()){
                    // Takes the first appointment with this roomCode; null entries never match.
                    val find=find {
                        it?.roomCode== roomCode
                    }
                    if (find==null){
                        activity.dialog("找不到该预约")
                        return@sub
                    }
                    // The new RetData carries only the group, its persons and this roomCode, sent
                    // with request code 1.
                    activity.jumpForResult(PreOrderDoneActivity::class.java, 1,"key_obj" to ResAppointmentList1Model.RetData().apply {
                        groupId=find.groupId
                        this.roomCode=this@RoomActionClick.roomCode
                        personRegs=find.personRegs
                    })
                }
            }
        }
    }
}
