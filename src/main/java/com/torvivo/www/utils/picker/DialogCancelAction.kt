/*
 * A shared no-op callback, used as the cancel action of the reset-password confirmation dialog.
 */
package com.torvivo.www.utils.picker

// 重置密码确认弹窗的空回调，不做任何处理
internal object DialogCancelAction : () -> Unit {
    override fun invoke() {}
}
