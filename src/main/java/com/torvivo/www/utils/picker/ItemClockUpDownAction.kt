/*
 * Opens the clock dialog for one consume record, in up or down mode by the up flag, or shows a
 * message dialog instead when the record's techCode is empty.
 */
package com.torvivo.www.utils.picker

import android.text.TextUtils
import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.dialog.dialog

class ItemClockUpDownAction(
	private val consume: Consume, private val activity: BaseActivity, private val up: Boolean
) : () -> Any {
	override fun invoke(): Any {
		return if (TextUtils.isEmpty(consume.techCode)) {
			activity.dialog("技师为空")
		} else {
			// The dialog_clock_up layout is filled by ItemClockUpDownDialogSetup with the same
			// flag and record.
			activity.dialogCustom(R.layout.dialog_clock_up) {
				ItemClockUpDownDialogSetup(up, consume, activity)(it) }
		}
	}

}
