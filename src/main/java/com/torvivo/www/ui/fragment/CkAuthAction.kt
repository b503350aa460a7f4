/*
 * Runs authCheck with permission key APP_JS_CZ_CK and passes OpenDetailAction, which opens the
 * technician detail screen and then dismisses the custom dialog.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.picker.DialogModel

/**
 * 查看详情
 */
internal class CkAuthAction(
		private val fragment: TechManagerFragment,
		private val data: TechnicianInfo,
		private val dialogCustom: DialogModel
) : () -> Unit {
	override fun invoke() {
		fragment.authCheck("APP_JS_CZ_CK", OpenDetailAction(fragment, data, dialogCustom))
	}
}
