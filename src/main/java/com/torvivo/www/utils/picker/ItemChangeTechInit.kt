/*
 * Fills the change-technician picker from a consume record and wires its controls. Room and
 * hand-card codes show "--" when null, and the hand-card row is visible only when isHandPlate
 * holds. The old technician appears as its code in brackets followed by its name. Four
 * single-select tabs feed TechSexSelectHandler, which writes the shared sex holder, while
 * TechPickerOpener fills newTechCode. Submit wraps DoItAction in NoForceDoItClick, and DoItAction
 * reads sex, newTechCode and the circle checkbox.
 */
package com.torvivo.www.utils.picker

import android.widget.CheckBox
import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.ui.view.InfoShowView
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.viewSelectSingle1
import kotlin.jvm.internal.Ref

internal class ItemChangeTechInit(
    private val pi: ResConsumeListModel.RetData.Consume,
    private val activity: BaseActivity
) : (PickerModel) -> Unit {
    override fun invoke(pickerTitle: PickerModel) {
        pickerTitle.findDialogView<InfoShowView>(R.id.picker_item_change_tech_room_code)
            .setValue(pi.roomCode ?: "--")

        pickerTitle.findDialogView<InfoShowView>(R.id.picker_item_change_tech_hand_code)
            .setValue(pi.handCardCode ?: "--")
        pickerTitle.setVisible(R.id.picker_item_change_tech_hand_code, isHandPlate(activity))

        pickerTitle.findDialogView<InfoShowView>(R.id.picker_item_change_tech_old)
            .setValue(
                String.format(
                    "(%s) %s",
                    getOe1(pi.techCode),
                    pi.techName ?: "--"
                )
            )
        val isC = pickerTitle.findDialogView<CheckBox>(R.id.picker_item_change_tech_is_circle)

        // The view array below keeps this order, so the first id becomes the preselected tab.
        val ids = listOf(
            R.id.picker_item_tech_change_0,
            R.id.picker_item_tech_change_1,
            R.id.picker_item_tech_change_2,
            R.id.picker_item_tech_change_3
        )


        val newView =
            pickerTitle.findDialogView<InfoInputShowView>(R.id.picker_item_change_tech_new)
        // Shared holder that starts at 2. TechSexSelectHandler updates it, and DoItAction
        // reads it at submit time.
        val sex = Ref.ObjectRef<Int?>()
        sex.element = 2
        ids.map {
            pickerTitle.findDialogView<TextView>(it)
        }.toTypedArray().apply {
            // Only the first tab starts selected; the others stay unselected until a user picks
            // one.
            first().isSelected = true
            val select = TechSexSelectHandler(newView, sex)
            // Each tab selection is forwarded with its index and view to TechSexSelectHandler,
            // which updates the shared sex holder.
            viewSelectSingle1(this) { index, view -> select(index, view) }
        }


        //新技师选择
        val newTechCode = Ref.ObjectRef<String?>()
        // Starts empty and is filled by TechPickerOpener. If no technician was chosen,
        // submit reads the empty string.
        newTechCode.element = ""
        //选择新的技师
        pickerTitle.setClick(
            intArrayOf(R.id.picker_item_change_tech_new),
            TechPickerOpener(activity, pi, newTechCode)
        )

        //提交
        pickerTitle.setClick(
            intArrayOf(R.id.picker_item_change_tech_submit),
            NoForceDoItClick(
                DoItAction(
                    activity,
                    pi,
                    sex,
                    newTechCode,
                    isC,
                    pickerTitle
                )
            )
        )
    }
}
