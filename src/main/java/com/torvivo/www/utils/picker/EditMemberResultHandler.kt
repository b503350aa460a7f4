/*
 * Handles the reply to a member info update: only on success does it show a confirmation toast,
 * pass the member to block and dismiss the dialog, while a failed result does nothing here.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.ui.base.BaseActivity

internal class EditMemberResultHandler(
    private val activity: BaseActivity,
    private val block: (MemberModel?) -> Unit,
    private val member: MemberModel?,
    private val dialog: DialogModel
) : (ResModel<RetResultModel>) -> Unit {

    override fun invoke(result: ResModel<RetResultModel>) {
        if (result.isSuccess()) {
            activity.showToast("客户信息修改成功")
            block(member)
            dialog.dismiss()
        }

    }
}
