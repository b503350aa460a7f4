/*
 * A click cycles item.selType: 0 or 1 becomes -1, and any other value, such as -1, goes back to 0.
 * renderSelUi gets the old and new values.
 */
package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.net.model.PersonItem

internal class SelectNegativeAction(
    private val item: PersonItem,
    private val renderSelUi: (Int, Int) -> Unit
) : (View) -> Unit {
    override fun invoke(it: View) {
        val preSelType = item.selType
        if (item.selType != 0 && item.selType != 1) {
            item.selType = 0
        } else {
            item.selType = -1
        }
        renderSelUi.invoke(preSelType, item.selType)
    }
}
