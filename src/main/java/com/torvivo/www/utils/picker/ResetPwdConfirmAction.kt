/*
 * Runs once the reset is confirmed: it sends resetMemberPwd for the member's userId behind a
 * progress dialog and passes the reply, with the confirmation dialog, to ResetPwdResultHandler.
 */
package com.torvivo.www.utils.picker

import android.app.Dialog
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.dialog.dialogProgress

internal class ResetPwdConfirmAction(
    private val activity: BaseActivity,
    private val member: MemberModel?
) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        activity.sub(
            activity.netClient.resetMemberPwd(member?.userId).dialogProgress(
                activity.me
            ),
            ResetPwdResultHandler(activity, dialog)
        )
    }
}
