/*
 * Sets the member's sex to 0 and then re-renders the sex UI; with a null member only the re-render
 * happens.
 */
package com.torvivo.www.utils.picker

import androidx.appcompat.widget.AppCompatTextView
import com.torvivo.www.net.model.MemberModel

// 选择性别——设为 0
internal class SexSelectFemale(
    private val member: MemberModel?,
    private val renderSexUi: () -> Unit
) : (AppCompatTextView) -> Unit {
    override fun invoke(it: AppCompatTextView) {
        member?.sex = 0
        renderSexUi()
    }
}
