/*
 * Mirrors a switch toggle into the member's isBindSMS flag; with a null member the toggle changes
 * nothing.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.ui.view.SwitchButton

// 短信开关切换
class BindSmsChangeListener(
    private val member: MemberModel?
) : SwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
        member?.isBindSMS = isChecked
    }
}
