/*
 * Binds one PersonItem to a picker row: its name, its price for the held type, its duration in
 * minutes, and the row's selected state taken from checked.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.utils.EasyHolder

class AdapterItemBinder(
    private val holder: EasyHolder<PersonItem>,
    private val type: Int,
) : (PersonItem) -> Unit {
    override operator fun invoke(item: PersonItem) {
        // itemName is used first; name, then "--", covers nulls.
        val name = item.itemName ?: item.name ?: "--"
        holder.setText(R.id.item_item_name, name)

        holder.setText(
            R.id.item_item_amount,
            String.format("￥%.2f", item.priceByType(type))
        )

        // A null duration shows as 0 minutes.
        holder.setText(
            R.id.item_item_duration,
            String.format("时长：%d分钟", item.getDuring() ?: 0)
        )

        holder.itemView.isSelected = item.checked
    }
}
