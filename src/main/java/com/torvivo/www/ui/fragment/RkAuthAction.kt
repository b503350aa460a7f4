/*
 * Closes the custom dialog before the permission check, so it closes whatever the outcome. It then
 * runs authCheck with key APP_JS_CZ_RK and RkAppointmentAction, which loads the technician's
 * appointments.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.picker.DialogModel

internal class RkAuthAction(
		private val dialogCustom: DialogModel,
		private val fragment: TechManagerFragment,
		private val data: TechnicianInfo
) : () -> Unit {
	override fun invoke() {
		dialogCustom.dismiss()
		fragment.authCheck("APP_JS_CZ_RK", RkAppointmentAction(fragment, data))
	}
}
