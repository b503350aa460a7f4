/*
 * Validates the transfer form and sends the selected consume ids to one of two split endpoints,
 * chosen by whether the activity uses hand plates. On success the matching callback dismisses the
 * picker.
 */
package com.torvivo.www.utils.picker

import android.text.TextUtils
import android.view.View

import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.InfoInputView
import kotlin.jvm.internal.Ref

class TransSubmitClick(
    val roomCode: Ref.ObjectRef<String>,
    val isRoom: Boolean,
    val activity: BaseActivity,
    val handView: InfoInputView,
    val pi: List<ResConsumeListModel.RetData.Consume>,
    val model: PickerModel
) : (View) -> Unit
{
    override fun invoke(it: View) {
        // A room is required only when isRoom is set and hand plates are off; in hand-plate mode a
        // hand number is required instead, and the room code may still be null.
        if(TextUtils.isEmpty(roomCode.element) && isRoom && !activity.isHandPlate()) {
            activity.showToast("请选择房间")
            return
        } else if(activity.isHandPlate() && TextUtils.isEmpty(handView.value)) {
            activity.showToast("请输入手牌号")
            return
        }
        // Null ids become empty strings, and the array is spread as varargs below.
        val ls = pi.map { it.consumeId ?: "" }.toTypedArray()
        // With hand plates on, consumeSplitHand gets the room code, hand number and ids; otherwise
        // consumeSplit gets only the room code and ids.
        if(activity.isHandPlate()) {
            activity.netClient
                .consumeSplitHand(roomCode.element, handView.value, *ls)
                .doNet(activity.me, "转单成功", DismissPickerAfterSplitHand(model))
        } else {
            activity.netClient
                .consumeSplit(roomCode.element, *ls)
                .doNet(activity.me, "转单成功", DismissPickerAfterSplit(model))
        }
    }
}
