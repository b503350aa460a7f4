package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.dialog.dialogProgress

/**
 * 查询技师的预约
 */
internal class RkAppointmentAction(
		private val fragment: TechManagerFragment,
		private val data: TechnicianInfo
) : () -> Unit {
	override fun invoke() {
		// The progress dialog wraps the request, and only the first RetData of each response
		// reaches optMenuPreOrderJump.
		fragment.sub(MapNotNullFlow(fragment.netClient.appointmentList(tc = data.code, tid = data.id).dialogProgress(fragment.me)),
				fragment.optMenuPreOrderJump()) //加载对应的技师
	}
}
