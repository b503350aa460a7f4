/*
 * Sets the switch's checked state from the shared BooleanRef, reading its value at each call
 * rather than at construction.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.ui.view.SwitchButton

import kotlin.jvm.internal.Ref

class RenderSwitchUiAction(
    private val switchBtn: SwitchButton,
    private val isOverdue: Ref.BooleanRef
) : () -> Unit {

    override fun invoke() {
        this.applyChecked()
    }

    private fun applyChecked() {
        this.switchBtn.setChecked(this.isOverdue.element)
    }
}
