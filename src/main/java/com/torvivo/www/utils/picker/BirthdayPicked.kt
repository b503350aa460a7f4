/*
 * Writes a picked epoch-millisecond time back to the member and the dialog: the member keeps the
 * full date and time, while the birthday view shows only the day.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.utils.formatDate
import com.mxkl.sass.R
import java.util.Date

// 生日选择结果回调
internal class BirthdayPicked(
    private val member: MemberModel?,
    private val dialogModel: DialogModel
) : (Long) -> Unit {
    override fun invoke(it: Long) {
        member?.birthday = formatDate("yyyy-MM-dd HH:mm:ss", Date(it))
        dialogModel.setText(R.id.view_birthday, formatDate("yyyy-MM-dd", Date(it)))
    }
}
