/*
 * Save click for member editing: it checks that name and phone are filled in, then sends every
 * member field through netClient.updateMemberInfo with dialogProgress applied, and
 * EditMemberResultHandler handles the reply. The name and phone come from what EditNameTextWatcher
 * and EditPhoneTextWatcher have written into member. Each failed check shows its own toast and
 * returns before any request is made.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.dialog.dialogProgress

internal class EditMemberSaveClick(
    private val member: MemberModel?,
    private val activity: BaseActivity,
    private val block: (MemberModel?) -> Unit,
    private val dialog: DialogModel
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (member?.userName.oe.isEmpty()) {
            activity.showToast("请输入姓名")
            return
        }

        if (member?.userPhone.oe.isEmpty()) {
            activity.showToast("请输入手机号")
            return
        }
        activity.sub(
            activity.netClient.updateMemberInfo(
                member?.userId, member?.userName, member?.sex, member?.userPhone,
                member?.birthday, member?.isBindSMS, member?.remark
            ).dialogProgress(activity.me), EditMemberResultHandler(activity, block, member, dialog)
        )
    }

}
