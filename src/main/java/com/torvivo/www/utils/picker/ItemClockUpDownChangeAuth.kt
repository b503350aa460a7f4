/*
 * A no-argument tap action that holds the activity, the consume record and the open dialog it
 * replaces.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume
import com.torvivo.www.ui.base.BaseActivity

/**
 * 上钟弹窗里的更换技师：关闭该弹窗，再打开换技师选择
 */
class ItemClockUpDownChangeAuth(
	private val activity: BaseActivity,
	private val consume: Consume,
	private val model: DialogModel
) : () -> Unit {
	override fun invoke() {
		// Dismissing first leaves only the change-technician picker on screen.
		model.dismiss()
		activity.pickerTitle(R.layout.picker_item_change_tech, "换技师", picker = ItemChangeTechInit(consume, activity))
	}
}
