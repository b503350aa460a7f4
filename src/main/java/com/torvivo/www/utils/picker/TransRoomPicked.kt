/*
 * Applies a picked room: shows its code in the picker and stores it in the shared reference read
 * by TransSubmitClick.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.R
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.getStr
import kotlin.jvm.internal.Ref

class TransRoomPicked(
    val model: PickerModel,
    val roomCode: Ref.ObjectRef<String>
) : (RoomModel) -> Unit {
    override fun invoke(r: RoomModel) {
        model.setText(R.id.picker_order_trans_room_code, r.roomCode?.getStr())
        // A null roomCode leaves the reference null, so submit still treats the room as
        // unselected.
        roomCode.element = r.roomCode?.getStr()
    }
}
