/*
 * Shows a dialog naming the technician and passes CancelTechConfirmAction as its submit handler,
 * handing on the same fragment, technician and dialog lifecycle.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.picker.DialogLifeCycle

/**
 * 确认是否取消圈牌
 */
internal class CancelTechAction(
		private val fragment: TechManagerFragment,
		private val data: TechnicianInfo,
		private val dc: DialogLifeCycle
) : () -> Unit {
	override fun invoke() {
		fragment.dialog(String.format("是否取消圈牌技师【%s】", data.name),
				onSubmit = CancelTechConfirmAction(fragment, data, dc))
	}
}
