package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.utils.EasyHolder

class AlternatePairItemBinder(private val holder: EasyHolder<Pair<String, Double>>) :
    (Pair<String, Double>) -> Unit {
    /**
     * Positions 1, 3, 5 end a row and hide the separator; 3.0 shows as "3.00".
     */
    override fun invoke(t: Pair<String, Double>) {
        holder.setText(R.id.item_name, t.first)
        holder.setText(R.id.item_value, "%.2f".format(t.second))
        // Two columns per row: no separator after the last item of a row
        holder.setVisible(R.id.view_separate, (holder.layoutPosition + 1) % 2 != 0)
    }
}
