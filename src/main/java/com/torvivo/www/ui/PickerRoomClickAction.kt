/*
 * Opens the room picker when the target-room field is tapped, passing roomCode and sending the
 * chosen room to PickerRoomSelectedAction, which updates the shared target holder.
 */
package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.utils.picker.PickerModel
import com.torvivo.www.utils.picker.pickerRoom
import kotlin.jvm.internal.Ref

internal class PickerRoomClickAction(private val activity: HandManagerDetailActivity, private val roomCode: String, private val pickerModel: PickerModel, private val targetRoomCode: Ref.ObjectRef<String?>) : Function1<View, Unit> {
    override fun invoke(v: View) {
        activity.pickerRoom(listOf(1, 2, 4, 6, 8), listOf(roomCode), "选择转入房间", PickerRoomSelectedAction(pickerModel, targetRoomCode))
    }
}
