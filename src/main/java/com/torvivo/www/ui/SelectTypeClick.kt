/*
 * Click handler that moves an item's selType toward 1 and reports the change to a renderer.
 */
package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.net.model.PersonItem

internal class SelectTypeClick(
    private val item: PersonItem,
    private val renderSelUi: (Int, Int) -> Unit
) : (View) -> Unit {
    override fun invoke(view: View) {
        val preType = item.selType
        // Switches to 1 from 0 or -1, otherwise back to 0
        item.selType = if (item.selType == 0 || item.selType == -1) 1 else 0
        // Example: a selType of -1 becomes 1, so renderSelUi(-1, 1) is called.
        renderSelUi(preType, item.selType)
    }
}
