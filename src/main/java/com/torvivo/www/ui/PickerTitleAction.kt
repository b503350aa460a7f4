/*
 * Sets up the change-room dialog: it shows the origin room, creates one target-room holder shared
 * by the picker click and submit handlers, and wires the submit button through
 * ChangeRoomSubmitAction.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.ui.view.InfoShowView
import com.torvivo.www.utils.picker.PickerModel
import kotlin.jvm.internal.Ref

internal class PickerTitleAction(private val activity: HandManagerDetailActivity, private val roomCode: String) : Function1<PickerModel, Unit> {
    override fun invoke(pickerTitle: PickerModel) {
        (pickerTitle.findDialogView(R.id.picker_item_trans_origin_room) as InfoShowView).setValue(roomCode)
        // A new Ref on each setup, so every dialog starts with no target chosen.
        val targetRoomCode = Ref.ObjectRef<String?>()
        pickerTitle.setClick(R.id.picker_item_trans_target_room) { v ->
            PickerRoomClickAction(activity, roomCode, pickerTitle, targetRoomCode).invoke(v)
        }
        pickerTitle.dismissBy(R.id.picker_item_change_tech_submit, ChangeRoomSubmitAction(targetRoomCode, activity, roomCode))
    }

}
