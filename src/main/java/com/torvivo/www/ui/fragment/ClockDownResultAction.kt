/*
 * Handles a ResBaseModel reply. The dialog lifecycle is dismissed only when
 * result.isSuccess(fragment) holds; otherwise this code does nothing and the dialog stays open.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.utils.picker.DialogLifeCycle

internal class ClockDownResultAction(
		private val fragment: TechManagerFragment,
		private val dc: DialogLifeCycle
) : (ResBaseModel) -> Unit {
	override fun invoke(result: ResBaseModel) {
		if (result.isSuccess(fragment)) dc.dismiss() //成功后关闭弹框

	}
}
