/*
 * Sends msg for the selected hand code through handMsg with a progress dialog showing, and
 * RemarkResultHandler puts the text on screen once the reply succeeds.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogModel

class HandMsgSender(private val activity: HandManagerDetailActivity) : (DialogModel, String) -> Unit {

    override fun invoke(dialogMsg: DialogModel, msg: String) {
        activity.netClient.handMsg(activity.selHandCode.getOe(), msg).run {
            activity.sub(dialogProgress(activity.me), RemarkResultHandler(activity, msg))
        }
    }

}
