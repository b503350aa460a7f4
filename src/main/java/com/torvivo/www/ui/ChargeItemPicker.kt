/*
 * Runs once a charge row passes authCheck. It opens pickerCharge for the tapped item, and on
 * confirm attaches the activity's selectedCard, sets type and chargeSchemeType, then sends the
 * item to PrePayActivity.
 */
package com.torvivo.www.ui

import com.torvivo.www.ui.model.ChargeModel
import com.torvivo.www.utils.ItemModel
import com.torvivo.www.utils.picker.pickerCharge

class ChargeItemPicker(
    private val activity: ChargeActivity,
    private val it: ItemModel<ChargeModel>
) : () -> Unit {
    override fun invoke() {
        // The picker's callback argument is ignored. The item is filled in before the jump, and
        // the dialog is dismissed afterwards.
        activity.pickerCharge(it.item) { _ ->
            it.item.card = activity.selectedCard
            it.item.type = 1
            it.item.chargeSchemeType = 1
            activity.jump(PrePayActivity::class.java, "key_obj", it.item)
            dismiss()
        }
    }
}
