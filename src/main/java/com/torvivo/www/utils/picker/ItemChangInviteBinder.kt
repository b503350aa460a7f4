/*
 * Fills the change-invite dialog with the consume's item name, room code and current sales person
 * as "(code)name". It then wires the new-sales field and the submit button. A shared Ref holder
 * links the two: ItemChangInviteClick gets it for the new-sales field, and ItemChangInviteSubmit
 * reads it when the submit button dismisses the dialog.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.ui.view.InfoShowView
import kotlin.jvm.internal.Ref

internal class ItemChangInviteBinder(private val consume: ResConsumeListModel.RetData.Consume,
                                      private val activity: BaseActivity) : (PickerModel) -> Unit{
    override fun invoke(pickerTitle: PickerModel) {
        (pickerTitle.findDialogView(R.id.picker_item_invite_name) as InfoShowView).setValue(String.format("%s", consume.itemName))
        (pickerTitle.findDialogView(R.id.picker_item_invite_room_code) as InfoShowView)
                .setValue(String.format("%s", consume.roomCode))
        (pickerTitle.findDialogView(R.id.picker_item_invite_old) as InfoShowView)
                .setValue(String.format("(%s)%s", consume.salesCode, consume.salesName))

        val inviteNew = pickerTitle.findDialogView(R.id.picker_item_invite_new) as InfoInputShowView
        // The element starts as null, so submit may see no value if nothing was chosen.
        val t = Ref.ObjectRef<Triple<String?, String?, String?>?>()
        pickerTitle.setClick(intArrayOf(R.id.picker_item_invite_new), ItemChangInviteClick(activity, inviteNew, t))
        pickerTitle.dismissBy(R.id.picker_item_invite_change_submit, ItemChangInviteSubmit(t, activity, consume))
    }
}
