/*
 * Turns the chosen index into the sex code kept in the shared Ref, and shows the extra view only
 * for index 3.
 */
package com.torvivo.www.utils.picker

import android.view.View
import android.widget.TextView

import com.torvivo.www.ui.view.InfoInputShowView

import kotlin.jvm.internal.Ref

internal class TechSexSelectHandler(
    private val newView: InfoInputShowView,
    private val sex: Ref.ObjectRef<Int?>
) : (TextView, Int) -> Unit {
    override fun invoke(v: TextView, i: Int) {
        newView.visibility = if (i == 3) View.VISIBLE else View.GONE
        // For example, index 2 stores 0 and index 3 stores null, while any index other than 1 to 3
        // stores 2.
        sex.element = when (i) {
            1 -> 1
            2 -> 0
            3 -> null
            else -> 2
        }
    }
}
