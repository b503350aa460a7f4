/*
 * Click listener for a menu cell that passes holder.item.oe to fragment.actionMenuClick.
 */
package com.torvivo.www.ui.fragment

import android.view.View
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.oe

internal class InitViewClick(
    private val fragment: CardStoredFragment,
    private val holder: EasyHolder<String>
) : (View) -> Unit {
    override fun invoke(p1: View) {
        fragment.actionMenuClick(holder.item.oe)
    }
}
