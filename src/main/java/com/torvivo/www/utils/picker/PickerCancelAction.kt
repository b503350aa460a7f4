/*
 * A stateless no-op callback object, shared wherever a cancel action needs nothing done.
 */
package com.torvivo.www.utils.picker

// 无操作回调
internal object PickerCancelAction : () -> Unit {
    override fun invoke() {}
}
