/*
 * Click handler that calls dialogEditMemberPwd with the hosting activity, the possibly null member
 * and a new EditMemberPwdCallback on each click.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.ui.base.BaseActivity

internal class EditMemberInfoClick(
    private val activity: BaseActivity,
    private val member: MemberModel?
) : (View) -> Unit {
    override fun invoke(it: View) {
        dialogEditMemberPwd(
            activity, member, EditMemberPwdCallback()

        )
    }
}
