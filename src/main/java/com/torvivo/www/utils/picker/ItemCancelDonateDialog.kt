/*
 * Fills the donate dialog with the item name wrapped in 【】 and hands the submit view id and an
 * ItemCancelDonateSubmit to dismissBy.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText
import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity

internal class ItemCancelDonateDialog(
        private val consume: ResConsumeListModel.RetData.Consume,
        private val activity: BaseActivity
) : (DialogTitleModel) -> Unit {
    override fun invoke(dialogTitle: DialogTitleModel) {
        dialogTitle.setText(R.id.picker_donate_name, "【${consume.itemName}】")
        // The view is passed instead of its text, so the submit reads whatever was typed when it
        // runs, not the empty field seen now.
        val reasonView = dialogTitle.findDialogView(R.id.picker_donate_reason) as EditText
        dialogTitle.dismissBy(R.id.dialog_submit, ItemCancelDonateSubmit(activity, consume, reasonView))
    }

}
