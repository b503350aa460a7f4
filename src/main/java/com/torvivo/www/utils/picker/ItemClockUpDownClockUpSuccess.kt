/*
 * Passed to doNet after clock up; invoking it dismisses the dialog model.
 */
package com.torvivo.www.utils.picker

class ItemClockUpDownClockUpSuccess(private val model: DialogModel) : () -> Unit {
	override fun invoke() {
		this.model.dismiss()
	}
}
