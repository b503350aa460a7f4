/*
 * Click handler that opens the activity's room picker and routes the chosen room to
 * TransRoomPicked, which updates the picker and the shared room code.
 */
package com.torvivo.www.utils.picker

import android.view.View

import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import kotlin.jvm.internal.Ref

class TransRoomClick(
    val activity: BaseActivity,
    val pi: List<ResConsumeListModel.RetData.Consume>,
    val model: PickerModel,
    val roomCode: Ref.ObjectRef<String>
) : (View) -> Unit
{
    override fun invoke(it: View) {
        activity.pickerRoom(
            listOf(2, 4, 6, 8), emptyList(),
            pi.firstOrNull()?.roomName ?: "选择房间",
            TransRoomPicked(model, roomCode)
        )
    }
}
