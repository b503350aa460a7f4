/*
 * Runs authCheck with key APP_JS_CZ_QP and passes CancelTechAction, which asks for confirmation
 * before the technician's state is updated.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.picker.DialogLifeCycle

/**
 * 圈牌
 */
internal class QpAuthAction(
		private val fragment: TechManagerFragment,
		private val data: TechnicianInfo,
		private val dc: DialogLifeCycle
) : () -> Unit {
	override fun invoke() { fragment.authCheck("APP_JS_CZ_QP", CancelTechAction(fragment, data, dc)) }
}
