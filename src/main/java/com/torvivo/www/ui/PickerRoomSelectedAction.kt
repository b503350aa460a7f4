/*
 * Applies a room chosen in the picker: the target-room field shows its code, and the shared holder
 * keeps it for the submit action.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.picker.PickerModel
import kotlin.jvm.internal.Ref

internal class PickerRoomSelectedAction(private val pickerModel: PickerModel, private val targetRoomCode: Ref.ObjectRef<String?>) : Function1<RoomModel, Unit> {
    override fun invoke(r: RoomModel) {
        (pickerModel.findDialogView(R.id.picker_item_trans_target_room) as InfoInputShowView).setValue(r.roomCode?.getStr())
        // Stored in the same Ref that ChangeRoomSubmitAction reads at submit time.
        targetRoomCode.element = r.roomCode?.getStr()
    }
}
