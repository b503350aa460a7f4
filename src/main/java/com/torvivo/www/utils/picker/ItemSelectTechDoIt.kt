/*
 * Sends a request to move one consume entry from its current technician to the one held in
 * newTechCode, passing force through. On success it posts bus event 1005 and closes the picker. If
 * the server response flags checkForce, it asks the user to confirm and runs the caller's block on
 * submit; any other failure shows the server message.
 */
package com.torvivo.www.utils.picker

import androidx.lifecycle.lifecycleScope

import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ItemSelectTechDoIt(
    private val activity: BaseActivity, private val pi: ResConsumeListModel.RetData.Consume,
    private val newTechCode: Ref.ObjectRef<String?>,
    private val pickerModel: PickerModel
) : (Boolean, () -> Unit) -> Unit {
    override fun invoke(
        force: Boolean,
        block: () -> Unit
    ) {
        // newTechCode is read only when the request is built, so it carries whatever selection the
        // shared holder has at that moment.
        activity.netClient.consumeChangeTech(
            pi.consumeId,
            null,
            pi.techCode,
            newTechCode.element, pi.roomCode, pi.itemCode, false, force
        )
            .dialogProgress(activity.me).onEach { res ->
                if (res.isSuccess()) {
                    activity.busSend(1005)
                    pickerModel.dismiss()
                } else if (res.msg?.checkForce == true) {

                    // This dialog makes no request itself; any retry is up to the caller's block.
                    activity.dialog(
                        "你选中的技师\n不会做该项目\n是否继续派工", title = "技师派工",
                        cancelText = "取消派工",
                        submitText = "继续派工",
                        onSubmit = { block() }
                    )
                } else {
                    activity.dialog( res.msg)
                }
            }
            .launchIn(activity.lifecycleScope)
    }
}
