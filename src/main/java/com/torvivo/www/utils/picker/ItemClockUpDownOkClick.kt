/*
 * Handles the OK click of the clock dialog. When hand plate mode is on and the hand card field is
 * empty, it shows a toast and returns without a request; otherwise it sends a clock up or clock
 * down request through doNet with a success message and a callback that dismisses the dialog.
 */
package com.torvivo.www.utils.picker

import android.view.View
import android.widget.EditText
import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.utils.getStr

class ItemClockUpDownOkClick(
	private val activity: BaseActivity,
	private val et: EditText,
	private val up: Boolean,
	private val consume: Consume,
	private val model: DialogModel
) : (View) -> Unit {
	override fun invoke(p1: View) {
		val handPlate = isHandPlate(activity)
		if (handPlate) {
			if (et.text.isEmpty()) {
				activity.showToast("请输入手牌号")
				return
			}
		}
		if (up) {
			doNet(
				this.activity.netClient.clockUp(TechnicianClockInfo().apply {
					this.roomCode = consume.roomCode
					this.isNotice = false
					this.itemCode = consume.itemCode
					// A null clockType falls back to 1.
					this.clockType = consume.clockType ?: 1
					this.consumeId = consume.consumeId
					this.handCardCode = getStr(et.text)
					this.techCode = consume.techCode
				}), activity.me, "上钟成功", ItemClockUpDownClockUpSuccess(model)
			)
		} else {
			// Clock down sends only the room and tech codes with true; the hand card text is not
			// sent.
			doNet(
				activity.netClient.clockDown(
					consume.roomCode,
					consume.techCode,
					true
				), activity.me, "下钟成功", ItemClockUpDownClockDownSuccess(model)
			)
		}
	}

}
