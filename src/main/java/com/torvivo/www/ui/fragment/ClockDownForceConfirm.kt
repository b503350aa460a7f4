package com.torvivo.www.ui.fragment

import android.app.Dialog
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogLifeCycle

internal class ClockDownForceConfirm(
		private val fragment: TechManagerFragment,
		private val data: TechnicianInfo,
		private val dc: DialogLifeCycle
) : (Dialog) -> Unit {
	/**
	 * Clocks down in the technician's consume room with flag true under a progress dialog, and dc
	 * closes only on success.
	 */
	override fun invoke(it: Dialog) { fragment.sub(fragment.netClient.clockDown(data.consumeRoomCode, data.code, true).dialogProgress(fragment.me),
			ClockDownResultAction(fragment, dc)) } //下钟
}
