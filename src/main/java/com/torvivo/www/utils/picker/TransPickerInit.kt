/*
 * Sets up the order-transfer picker: shows the total of unsettled items, toggles the hand-code and
 * room inputs, and wires the room selector and submit button. One Ref.ObjectRef holds the chosen
 * room code, written by TransRoomPicked and read by TransSubmitClick, so both handlers must get
 * the same instance.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.InfoInputView
import kotlin.jvm.internal.Ref

class TransPickerInit(
    val pi: List<ResConsumeListModel.RetData.Consume>,
    val activity: BaseActivity,
    val isRoom: Boolean
) : (PickerModel) -> Unit
{
    override fun invoke(picker: PickerModel) {
        // Its element stays null until a room is picked.
        val roomCode = Ref.ObjectRef<String>()

        var d: Double = 0.0
        // Only unsettled items count: price 12.5 × count 2 plus price 3 × count 1 gives 28.0.
        pi.filter { !it.isSettle }.forEach {
            d += it.price * it.count
        }
        // Two decimals in the default locale, so 28.0 shows as ¥28.00.
        val s = String.format("¥%.2f", d)
        picker.setText(R.id.picker_order_trans_amount, s)
        picker.setVisible(R.id.picker_order_trans_hand_code, activity.isHandPlate())
        // Looked up even when hidden; the cast requires an InfoInputView.
        val handView = (picker.findDialogView(R.id.picker_order_trans_hand_code) as InfoInputView)
        picker.setVisible(R.id.picker_order_trans_room_layout, isRoom)
        picker.setClick(intArrayOf(R.id.picker_order_trans_room_layout), TransRoomClick(activity, pi, picker, roomCode))
        picker.setClick(intArrayOf(R.id.picker_order_trans_room_submit), TransSubmitClick(roomCode, isRoom, activity, handView, pi, picker))
    }
}
