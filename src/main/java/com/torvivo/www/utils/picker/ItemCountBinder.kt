/*
 * Binds the quantity dialog. It shows the item name in 【】 brackets, preloads the counter with the
 * record's count, and makes the submit button dismiss the dialog while running CountSubmit, which
 * reads the counter at that moment.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.CounterView

internal class ItemCountBinder(private val consume: ResConsumeListModel.RetData.Consume,
                               private val activity: BaseActivity): (DialogTitleModel) -> Unit{
    override fun invoke(dialogTitle: DialogTitleModel) {
        dialogTitle.setText(R.id.picker_num_change_name, String.format("【%s】", consume.itemName))
        val cv = dialogTitle.findDialogView(R.id.picker_num_change_num) as CounterView
        cv.count = consume.count
        dialogTitle.dismissBy(R.id.dialog_submit, CountSubmit(activity, consume, cv))
    }
}
