/*
 * Click handler that closes the given dialog model and does nothing else.
 */
package com.torvivo.www.utils.picker

import android.view.View

class ItemClockUpDownCancelClick(private val model: DialogModel) : (View) -> Unit {
	override fun invoke(p1: View) {
		model.dismiss()
	}
}
