/*
 * Submit handler for the cancel dialog: it ignores the Dialog argument and asks the fragment to
 * update the technician to state code 4, with DismissOnCancelAction as the callback.
 */
package com.torvivo.www.ui.fragment

import android.app.Dialog
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.picker.DialogLifeCycle

/**
 * 已确定取消圈牌
 */
internal class CancelTechConfirmAction(
		private val fragment: TechManagerFragment,
		private val data: TechnicianInfo,
		private val dc: DialogLifeCycle
) : (Dialog) -> Unit {
	override fun invoke(it: Dialog) {
		fragment.updateState(data, 4, null, false, DismissOnCancelAction(dc)) //取消圈牌
	}
}
