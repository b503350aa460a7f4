/*
 * Fills the donate dialog with the item name in brackets and binds dialog_submit through dismissBy
 * to ItemDonateSubmit, which reads the reason field found here when it runs.
 */
package com.torvivo.www.utils.picker

import android.widget.EditText
import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume
import com.torvivo.www.ui.base.BaseActivity

class ItemDonateDialogSetup(private val consume: Consume, private val activity: BaseActivity) :
	(DialogTitleModel) -> Unit {
	override fun invoke(dialogTitle: DialogTitleModel) {
		dialogTitle.setText(R.id.picker_donate_name, "【${consume.itemName}】")
		val reasonView = dialogTitle.findDialogView(R.id.picker_donate_reason) as EditText
		dialogTitle.dismissBy(
			R.id.dialog_submit,
			ItemDonateSubmit(
				activity,
				consume,
				reasonView
			)
		)
	}

}
