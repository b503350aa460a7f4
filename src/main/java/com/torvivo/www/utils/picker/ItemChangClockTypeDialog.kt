/*
 * Fills the clock type dialog with the item, technician, duration and room, then marks the view
 * for the current clock type. One Ref.IntRef box is shared by three parties. The dialog seeds the
 * box from consume.clockType. ItemChangClockTypeSelect overwrites it with index + 1 on each pick.
 * ItemChangClockTypeSubmit reads it only when submitted, so it sends the last pick, or the seeded
 * type if nothing was picked.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.viewSelectSingle
import kotlin.jvm.internal.Ref

internal class ItemChangClockTypeDialog(
        private val consume: ResConsumeListModel.RetData.Consume,
        private val activity: BaseActivity
) : (DialogTitleModel) -> Unit {
    override fun invoke(dialogTitle: DialogTitleModel) {
        dialogTitle.setText(R.id.picker_item_clock_type_change_name, "${consume.itemName}")
        dialogTitle.setText(R.id.picker_item_clock_type_change_name_tech, "${consume.techName.getOe1()}")
        dialogTitle.setText(R.id.picker_item_clock_type_change_during, "${consume.duration}分钟")
        dialogTitle.setText(R.id.picker_item_clock_type_change_room_code, "${consume.roomCode}")
        // clock type is 1-based and is held here as the type itself, as submit sends it
        val currentType = Ref.IntRef().apply {
            // Null clockType counts as 1; its list index is one less.
            element = consume.clockType ?: 1
        }
        // Example: clockType 3 gives index 2, which selects picker_clock_type_call. A null
        // clockType selects picker_clock_type_lun. Types 0 or 7 and above give null from
        // getOrNull, so nothing is preselected.
        listOf(
                R.id.picker_clock_type_lun, R.id.picker_clock_type_dian,
                R.id.picker_clock_type_call, R.id.picker_clock_type_jia,
                R.id.picker_clock_type_xuan, R.id.picker_clock_type_m
        ).getOrNull( currentType.element - 1)?.let {
            dialogTitle.findDialogView<View>(it)
        }?.isSelected = true
        // This list must keep the same order as the one above, because the select block turns its
        // 0-based index straight into the type.
        viewSelectSingle(
                *listOf(
                        R.id.picker_clock_type_lun, R.id.picker_clock_type_dian,
                        R.id.picker_clock_type_call, R.id.picker_clock_type_jia,
                        R.id.picker_clock_type_xuan, R.id.picker_clock_type_m
                ).map {
                    dialogTitle.findDialogView<View>(it)
                }.toTypedArray(),
                block = ItemChangClockTypeSelect(currentType)
        )
        // The submit holds the box, not its value, so later picks still reach it.
        dialogTitle.dismissBy(R.id.dialog_submit, ItemChangClockTypeSubmit(activity, consume,currentType))
    }

}
