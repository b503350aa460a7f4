/*
 * Handles a technician-change response. On success it sends bus event 1005 and closes the picker.
 * On failure with checkForce set, it offers a confirmation dialog whose submit runs block. Any
 * other failure shows a dialog built from result.msg.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.dialog.dialog

internal suspend fun handleDoItResult(
    activity: BaseActivity,
    pickerTitle: PickerModel,
    block: () -> Unit,
    result: ResBaseModel
) {
    if (result.isSuccess()) {
        activity.busSend(1005)
        pickerTitle.dismiss()
    } else {
        // The server asks whether to dispatch anyway when the technician can't do the item
        if (result.msg?.checkForce == true) {
            activity.dialog(
                "你选中的技师\n不会做该项目\n是否继续派工",
                title = "技师派工",
                cancelText = "取消派工",
                submitText = "继续派工",
                onSubmit = DialogBlockClick(block)
            )
        } else {
            activity.dialog(result.msg)
        }
    }
}
