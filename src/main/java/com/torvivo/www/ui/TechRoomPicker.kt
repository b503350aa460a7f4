package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.net.model.ResRoomTechTypeListModel
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.utils.picker.pickerList
import kotlin.jvm.internal.Ref

// Picks the box's tech room by name; the pick is shown on the row and kept for submit.
internal class TechRoomPicker(
    private val activity: BoxManagerEditActivity,
    private val rooms: List<ResRoomTechTypeListModel.RetData>,
    private val roomType: Ref.ObjectRef<ResRoomTechTypeListModel.RetData>
) : (View) -> Unit {
    override fun invoke(v: View) {
        val info = v as InfoInputShowView
        activity.pickerList("选择技师房", rooms.mapNotNull { it.name }, info.value) { name ->
            rooms.firstOrNull { it.name == name }?.let { roomType.element = it }
            info.value = name
        }
    }
}
