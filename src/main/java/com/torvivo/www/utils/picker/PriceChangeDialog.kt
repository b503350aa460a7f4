/*
 * Fills the price-change dialog with the item name in brackets and the current price to two
 * decimals. The submit button then closes the dialog and hands the edited field to PriceSubmit.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText

import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity

internal class PriceChangeDialog(
    private val pi: ResConsumeListModel.RetData.Consume,
    private val activity: BaseActivity
) : (DialogTitleModel) -> Unit {
    override fun invoke(dialogTitle: DialogTitleModel) {
        dialogTitle.setText(R.id.picker_price_change_name, "【${pi.itemName}】")
        val et: EditText = dialogTitle.findDialogView(R.id.picker_price_change_et)
        // For example, a price of 12.5 shows as 12.50.
        et.setText("%.2f".format(pi.price))
        dialogTitle.dismissBy(
            id = R.id.dialog_submit,
            block = PriceSubmit(activity,pi,et)
        )
    }
}
