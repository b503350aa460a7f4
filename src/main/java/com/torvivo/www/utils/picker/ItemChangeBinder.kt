/*
 * Binds the item-change dialog to one consume record. It shows the current item, duration, price,
 * hand card, technician and room, then wires the item picker row and the submit button. Two Ref
 * holders, item and itemId, are shared by ItemHasClickHandler, ItemPickedListener and
 * ItemSubmitClickHandler, so a later pick changes what submit sends.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.InfoShowView
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getOe1
import kotlin.jvm.internal.Ref

internal class ItemChangeBinder(private val consume: ResConsumeListModel.RetData.Consume,
                                private val activity: BaseActivity) : (PickerModel) -> Unit{
    override fun invoke(pickerTitle: PickerModel) {
        pickerTitle.setText(R.id.item_change_item_name, consume.itemName.getOe1())
        (pickerTitle.findDialogView(R.id.item_change_item_old) as InfoShowView).setValue(consume.itemName.getOe1())
        pickerTitle.setText(R.id.item_change_item_during, String.format("%d分钟", consume.duration.getOe()))
        pickerTitle.setText(R.id.item_change_item_price, String.format("￥ %.2f", consume.price))
        // The price row is hidden when the price is negative; a price of 0 is still shown.
        pickerTitle.setVisible(R.id.item_change_item_price, consume.price >= 0)
        // The hand card row appears only when the activity is hand-plate.
        pickerTitle.setVisible(R.id.item_change_hand_code, activity.isHandPlate())
        (pickerTitle.findDialogView(R.id.item_change_hand_code) as InfoShowView).setValue(consume.handCardCode)
        (pickerTitle.findDialogView(R.id.item_change_tech_name) as InfoShowView).setValue(String.format("%s(%s)", consume.techName, consume.techCode))
        (pickerTitle.findDialogView(R.id.item_change_room_code) as InfoShowView).setValue(consume.roomCode.getOe1())

        val item = Ref.ObjectRef<PersonItem>()

        // Seeded from the current consume, so the picker starts from it and submit sends the
        // current item if nothing is picked; a null clockType becomes 0.
        item.element = PersonItem(consume.itemId, consume.techSex, consume.itemCategory, consume.techCode, consume.clockType?: 0)

        val itemId = Ref.ObjectRef<String>()
        itemId.element = consume.itemId
        pickerTitle.setClick(intArrayOf(R.id.item_change_item_has), ItemHasClickHandler(activity, item, consume, itemId, pickerTitle))
        pickerTitle.setClick(intArrayOf(R.id.item_change_submit), ItemSubmitClickHandler(activity, consume, itemId, item, pickerTitle))
    }
}
