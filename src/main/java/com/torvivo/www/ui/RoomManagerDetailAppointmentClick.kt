/*
 * Handles a tap by loading the appointment list behind a progress dialog, then opening the
 * matching appointment's edit screen or showing a dialog if none matches.
 */
package com.torvivo.www.ui

import android.widget.TextView
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapNotNull

internal class RoomManagerDetailAppointmentClick(
    private val activity: RoomManagerDetailActivity,
    private val roomCode:String,
) : (TextView?)->Unit{
    override fun invoke(it: TextView?) {
        activity.sub(
            activity.netClient.appointmentListPage().dialogProgress(activity.me)
                .mapNotNull {
                    it.retData?.resultModel?.appointmentList
                }
                .filterNotNull()
        ){
            // find returns the first match, so if several appointments share this room code, the
            // earliest one in the list opens.
            val model = find {
                it?.roomCode==roomCode
            }
            if(model!=null){
                activity.jump(PreOrderEditActivity::class.java,"id",model.groupId)
            }else{
                activity.dialog("找不到该预约")
            }
        }
    }
}
