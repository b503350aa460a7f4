/*
 * Fills the customer-info dialog and wires up its clicks and submit. The room, hand code and
 * seller live in shared Ref holders. The pickers write to them and the submit listener reads them,
 * so each handler sees the latest choice. Submit goes through SubmitListener, which checks the
 * inputs before it runs doIt.
 */
package com.torvivo.www.ui

import android.widget.EditText
import com.torvivo.www.R
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.picker.DialogTitleModel
import kotlin.jvm.internal.Ref

class CustomerInfoDialogCallback(private val activity: ConsumeAddActivity,
				  private val roomID: Ref.ObjectRef<String?>,
				  private val handCode: Ref.ObjectRef<String?>,
				  private val canChooseCode: Boolean,
				  private val seller: Ref.ObjectRef<Triple<String, String, String>?>,
				  private val doIt: ()->Unit): (DialogTitleModel)->Unit {
	override fun invoke(dialog: DialogTitleModel) {
		// The seller line starts as the logged-in user's name with their code in brackets, until
		// SellerPicked replaces it.
		dialog.setText(R.id.dialog_hand_seller, String.format("%s(%s)", getUser(activity).name, getUser(activity).code))
		dialog.setText(R.id.dialog_hand_room_code, if(isEmpty(roomID.element))"请选择" else roomID.element)
		
		// 如果房间号为空, 才能点击
		if (isEmpty(roomID.element)) {
			dialog.setClick(intArrayOf(R.id.dialog_hand_room_code), RoomClick(activity, roomID, dialog))
		}
		
		dialog.setClick(intArrayOf(R.id.dialog_hand_seller_layout), SellerClick(activity, dialog, seller))
		
		// 设置工牌显隐
		val et = dialog.findDialogView(R.id.dialog_hand_code) as EditText
		dialog.setVisible(R.id.dialog_hand_code_layout, isHandPlate(activity))
		
		// 是否可以编辑工牌号
		if (isHandPlate(activity)) {
			et.setText(handCode.element)
			// When editing is not allowed, the field still shows the preset code but cannot be
			// changed.
			et.isEnabled = canChooseCode
		}
		
		dialog.onSubmit(SubmitListener(handCode, et, activity, roomID, doIt, dialog))
	}
}
