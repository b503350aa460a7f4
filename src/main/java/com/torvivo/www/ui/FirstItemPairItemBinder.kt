/*
 * Binds a name/value row where the separator appears on the top row alone.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.utils.EasyHolder

class FirstItemPairItemBinder(private val holder: EasyHolder<Pair<String, Double>>) :
    (Pair<String, Double>) -> Unit {
    override fun invoke(t: Pair<String, Double>) {
        holder.setText(R.id.item_name, t.first)
        // The value is formatted with two decimals in the default locale, so 3.456 shows as 3.46.
        holder.setText(R.id.item_value, "%.2f".format(t.second))
        // Only the first item shows a separator
        holder.setVisible(R.id.view_separate, holder.layoutPosition == 0)
    }
}
