/*
 * Handles the order response. On success it closes the activity, shows a toast and sends the bus
 * and socket notices. Otherwise it shows the server's message.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.net.sendByType

class SubmitResult(private val activity: ConsumeAddActivity): (ResBaseModel)->Unit{
	override fun invoke(result: ResBaseModel) {
		if (result.isSuccess()) {
			activity.finish()
			activity.showToast("下单成功")
			activity.busSend(1034)
			activity.socketClient.sendByType(38)
		}else {
			activity.showToast(result.msg)
		}
	}
}
