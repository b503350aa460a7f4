/*
 * A click handler that opens a room picker and writes the picked room code into the target-room
 * field. It also stores the picked room id in a Ref shared with ItemTransRoomSubmit, which reads
 * it on submit.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.utils.getStr
import kotlin.jvm.internal.Ref

internal class ItemTransRoomClick(val activity: BaseActivity, val consume: ResConsumeListModel.RetData.Consume, val model:PickerModel, val roomId: Ref.ObjectRef<String?>):(View)->Unit{
    override fun invoke(p1: View) {
        activity.pickerRoom(listOf(2,4,6,8),listOf(consume.roomCode?:""),"选择目标房间"){r->
            model.findDialogView<InfoInputShowView>(R.id.picker_item_trans_target_room).setValue(r.roomCode?.getStr())
            // A null roomId leaves the Ref null, which the submit check then rejects.
            roomId.element = r.roomId?.getStr()
        }
    }
}
