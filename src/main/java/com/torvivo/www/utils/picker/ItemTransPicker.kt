/*
 * Builds the transfer dialog for a group of consume entries. It shows the unpaid total and,
 * depending on mode, a hand-plate input and a room picker. The room chosen in the picker is kept
 * in a Ref holder that the submit handler reads later. On submit it checks the input for the
 * current mode and sends the transfer for every entry. It then closes the dialog through doNet's
 * callback.
 */
package com.torvivo.www.utils.picker

import android.text.TextUtils

import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.InfoInputView
import com.torvivo.www.utils.getStr

import kotlin.jvm.internal.Ref

class ItemTransPicker(
    private val pi: Array<ResConsumeListModel.RetData.Consume>,
    private val activity: BaseActivity,
    private val isRoom: Boolean
) :
    (PickerModel) -> Unit {  //转单
    override fun invoke(pickerModel: PickerModel) {
        // Only unsettled entries count. For example, a price of 12.5 with count 2 plus 30 with
        // count 1 gives 55.0, shown as "¥55.00".
        val amount = pi.filter { !it.isSettle }.sumOf { it.price * (it.count) }.let {
            "¥${"%.2f".format(it)}"
        }
        pickerModel.setText(R.id.picker_order_trans_amount, amount)
        pickerModel.setVisible(R.id.picker_order_trans_hand_code, activity.isHandPlate())
        val handView = pickerModel.findDialogView<InfoInputView>(R.id.picker_order_trans_hand_code)
        pickerModel.setVisible(R.id.picker_order_trans_room_layout, isRoom)
        // This holder stays null until a room is picked, so a submit without a pick sends a null
        // room code.
        val roomCode = Ref.ObjectRef<String?>()
        pickerModel.setClick(R.id.picker_order_trans_room_layout) {
            activity.pickerRoom(
                listOf(2, 4, 6, 8),
                listOf(),
                pi.firstOrNull()?.roomName ?: "选择房间",
            ) { r ->
                pickerModel.setText(R.id.picker_order_trans_room_code, r.roomCode?.getStr())
                roomCode.element = r.roomCode?.getStr()
            }

        }
        pickerModel.setClick(R.id.picker_order_trans_room_submit) {
            // A room is required only in room mode without hand plates; in hand-plate mode the
            // room may stay null.
            if (TextUtils.isEmpty(roomCode.element) && isRoom && !activity.isHandPlate()) {
                activity.showToast("请选择房间")
                return@setClick
            }
            if (activity.isHandPlate() && TextUtils.isEmpty(handView.value)) {
                activity.showToast("请输入手牌号")
                return@setClick
            }
            // A null consumeId becomes an empty string, so the array still has one entry per item.
            val ls = pi.map {
                it.consumeId ?: ""
            }.toTypedArray()
            // This uses the same mode check as the validation above, so the hand-plate request
            // always has a non-empty hand number.
            if(activity.isHandPlate()){
                activity.netClient.consumeSplitHand(roomCode.element,handView.value, *ls).doNet(
                    activity.me,
                    "转单成功"
                ){pickerModel.dismiss()}
            }else{
                activity.netClient.consumeSplit( roomCode.element, *ls).doNet(
                    activity.me,
                    "转单成功"
                ){pickerModel.dismiss()}
            }
        }
    }

}
