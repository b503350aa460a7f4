/*
 * Fills the cancel dialog with the item name wrapped in 【】 and hands the submit view id and an
 * ItemCancelSubmit to dismissBy. The submit gets the reason EditText itself rather than its text.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText
import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity

internal class ItemCancelDialog(
        private val consume: ResConsumeListModel.RetData.Consume,
        private val activity: BaseActivity
) : (DialogTitleModel) -> Unit {
    override fun invoke(dialogTitle: DialogTitleModel) {
        dialogTitle.setText(R.id.picker_cancel_name, "【${consume.itemName}】")
        // This cast throws ClassCastException if the view under this id is not an EditText.
        val reasonView = dialogTitle.findDialogView(R.id.picker_cancel_reason) as EditText
        dialogTitle.dismissBy(R.id.dialog_submit, ItemCancelSubmit(activity, consume, reasonView))
    }

}
