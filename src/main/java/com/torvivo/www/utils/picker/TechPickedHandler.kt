/*
 * Shows the first picked technician as "(code) name" in the view and stores that code in
 * newTechCode. An empty list sets both to null.
 */
package com.torvivo.www.utils.picker

import android.view.View

import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.ui.view.InfoInputShowView

import kotlin.jvm.internal.Ref

internal class TechPickedHandler(
    private val v: View,
    private val newTechCode: Ref.ObjectRef<String?>
) : (List<TechnicianInfo>) -> Unit {
    override fun invoke(list: List<TechnicianInfo>) {
        (v as InfoInputShowView).value = list.firstOrNull()?.run {
            "($code) $name"
        }
        newTechCode.element = list.firstOrNull()?.code
    }
}
