/*
 * Passed to doNet after clock down; invoking it dismisses the dialog model.
 */
package com.torvivo.www.utils.picker

class ItemClockUpDownClockDownSuccess(private val model: DialogModel) : () -> Unit {
	override fun invoke() {
		this.model.dismiss()
	}
}
