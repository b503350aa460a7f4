/*
 * Fills the dialog_clock_up layout from one consume record and wires its buttons. The up flag
 * switches the title and OK label between clock up and clock down wording and decides whether the
 * change entry gets a click handler. OK builds ItemClockUpDownOkClick around the hand card
 * EditText, so it reads that field's text at click time, not at setup.
 */
package com.torvivo.www.utils.picker

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.onClick

class ItemClockUpDownDialogSetup(
	private val up: Boolean,
	private val consume: Consume,
	private val activity: BaseActivity
) : (DialogModel) -> Unit {
	override fun invoke(model: DialogModel) {
		model.setText(
			R.id.dialog_clock_up_title,
			"${if (up) {
				"上"
			} else {
				"下"
			}}钟信息"
		)
		model.setText(
			R.id.dialog_clock_up_ok,
			"确定${if (!up) {
				"下"
			} else {
				"上"
			}}钟"
		)
		model.setText(R.id.dialog_clock_up_room_no, getOe1(consume.roomCode))
		model.setText(R.id.dialog_clock_up_artificer, consume.techCode)
		model.setText(R.id.dialog_clock_up_inviter, getOe1(consume.salesName))
		// The count is always shown as 1, whatever the record holds.
		model.setText(R.id.dialog_clock_up_num, "1")
		model.setText(R.id.dialog_clock_up_item, consume.itemName)
		model.setText(
			R.id.dialog_clock_up_during,
			consume.duration.toString() + "分钟"
		)
		// Only up mode attaches a change handler; in down mode this code sets none.
		if (up) model.setClick(R.id.dialog_clock_up_change_layout) {
			ItemClockUpDownChangeClick(
				activity,
				consume,
				model
			).invoke(it)
		}
		// The hand card field is shown only when isHandPlate is true for this activity.
		model.setVisible(R.id.dialog_clock_up_hand_et, isHandPlate(activity))
		val et = model.findDialogView(R.id.dialog_clock_up_hand_et) as EditText
		et.setText(consume.handCardCode)
		// A record that already has a hand card code locks the field; it can be typed only when
		// the code is empty.
		et.isEnabled = TextUtils.isEmpty(consume.handCardCode)
		model.findDialogView<View>(R.id.dialog_clock_up_ok).onClick {
			ItemClockUpDownOkClick(
				activity,
				et,
				up,
				consume,
				model
			).invoke(it)
		}
		model.findDialogView<View>(R.id.dialog_clock_up_cancel)
			.onClick { ItemClockUpDownCancelClick(model).invoke(it) }
	}

}
