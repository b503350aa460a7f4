/*
 * Opens TechManagerDetailActivity with the technician passed under "key_obj", then dismisses the
 * custom dialog; CkAuthAction supplies this as its authCheck callback.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.TechManagerDetailActivity
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.picker.DialogModel

/**
 * 查看详情
 */
internal class OpenDetailAction(
		private val fragment: TechManagerFragment,
		private val data: TechnicianInfo,
		private val dialogCustom: DialogModel
) : () -> Unit {
	override fun invoke() {
		fragment.jump(TechManagerDetailActivity::class.java, "key_obj", data)
		dialogCustom.dismiss()
	}
}
