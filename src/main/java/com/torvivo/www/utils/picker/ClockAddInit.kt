/*
 * Fills the add-clock picker from a consume record and wires its two click actions. Item name,
 * duration and price come from the record. The price row shows only when the price is not
 * negative, and the hand-card row only when isHandPlate holds. The itemCode holder is created here
 * and shared by the item-picker click and the submit click, so a later item choice changes what
 * submit sends. The item holder goes only to the item click.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.InfoShowView
import com.torvivo.www.utils.getOe1
import kotlin.jvm.internal.Ref

internal class ClockAddInit(
    private val pi: ResConsumeListModel.RetData.Consume,
    private val activity: BaseActivity
) : (PickerModel) -> Unit {
    override fun invoke(pickerTitle: PickerModel) {
        //项目名称
        pickerTitle.setText(R.id.clock_add_item_name, getOe1(pi.itemName))
        //时长
        pickerTitle.setText(R.id.clock_add_item_during, String.format("%d分钟", pi.duration))
        //加钟价格
        pickerTitle.setText(R.id.clock_add_item_price, String.format("￥ %.2f", pi.price))
        // A negative price hides the price row, while zero still shows it.
        pickerTitle.setVisible(R.id.clock_add_item_price, pi.price >= 0)

        pickerTitle.setVisible(
            R.id.clock_add_hand_code,
            isHandPlate(activity)
        )

        //技师
        pickerTitle.findDialogView<InfoShowView>(R.id.clock_add_tech_name)
            .setValue(getOe1(pi.techName))
        //房间
        pickerTitle.findDialogView<InfoShowView>(R.id.clock_add_room_code)
            .setValue(getOe1(pi.roomCode))
        //手牌
        pickerTitle.findDialogView<InfoShowView>(R.id.clock_add_hand_code)
            .setValue(getOe1(pi.handCardCode))


        //选择产品
        val item = Ref.ObjectRef<PersonItem>()
        // Seeds the list picker with the record's current item, and a null clockType becomes 0.
        item.element =
            PersonItem(
                pi.itemId,
                pi.techSex,
                pi.itemCategory,
                pi.techCode,
                pi.clockType ?: 0
            )
        // Starts with the record's item code and is replaced when another item is chosen. Submit
        // reads it at click time.
        val itemCode = Ref.ObjectRef<String>()
        itemCode.element = pi.itemCode
        pickerTitle.setClick(
            intArrayOf(R.id.clock_add_item_has), ClockAddItemClick(
                activity,
                item,
                pi,
                itemCode,
                pickerTitle
            )
        )

        //提交
        pickerTitle.setClick(
            intArrayOf(R.id.clock_add_submit), ClockAddSubmit(
                activity,
                pickerTitle,
                itemCode,
                pi
            )
        )

    }
}
