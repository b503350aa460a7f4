/*
 * Fills a cancel dialog for a package item and hands the submit view id and an
 * ItemCancelPackageSubmit to dismissBy.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText
import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity

internal class ItemCancelPackageDialog(
        private val consume: ResConsumeListModel.RetData.Consume,
        private val activity: BaseActivity
) : (DialogTitleModel) -> Unit {
    override fun invoke(dialogTitle: DialogTitleModel) {
        dialogTitle.setText(R.id.picker_cancel_name, "【${consume.itemName}】")
        val reasonView = dialogTitle.findDialogView(R.id.picker_cancel_reason) as EditText
        // The view ids and the submit's request match ItemCancelDialog; only the submit class
        // differs.
        dialogTitle.dismissBy(R.id.dialog_submit, ItemCancelPackageSubmit(activity, consume, reasonView))
    }

}
