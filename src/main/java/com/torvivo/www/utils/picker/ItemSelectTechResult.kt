/*
 * Shows the first chosen technician as "(code) name" in the view and writes its code into the
 * shared ref; an empty list writes null to both.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.ui.view.InfoInputShowView
import kotlin.jvm.internal.Ref

class ItemSelectTechResult(
	private val v: View,
	private val newTechCode: Ref.ObjectRef<String?>
) : (List<TechnicianInfo>) -> Unit {
	override fun invoke(it: List<TechnicianInfo>) {
		val view = v as InfoInputShowView

		view.setValue(
			it.firstOrNull()?.run {
				"(${code}) ${name}"
			}
		)
		newTechCode.element = it.firstOrNull()?.code
	}
}
