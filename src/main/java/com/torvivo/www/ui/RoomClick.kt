/*
 * On click, opens the room picker with the given type list and passes the chosen room to
 * RoomPicked. RoomPicked writes it into the shared room holder and the dialog.
 */
package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.utils.picker.DialogTitleModel
import com.torvivo.www.utils.picker.pickerRoomModel
import kotlin.jvm.internal.Ref

internal class RoomClick(private val activity: ConsumeAddActivity,
						private val roomID: Ref.ObjectRef<String?>,
						private val dialogTitle: DialogTitleModel): (View)->Unit{
	override fun invoke(it: View) {
		activity.pickerRoomModel(intArrayOf(1,2,4,6,8)) { room -> RoomPicked(roomID, dialogTitle)(room) }
	}
}
