/*
 * Applies an item picked from the list to the add-clock picker. The choice is stored in the shared
 * item and itemCode holders, then the name, duration and price texts are rewritten. A null
 * selection leaves everything unchanged, and the first argument is ignored.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import kotlin.jvm.internal.Ref

internal class ClockAddItemSelected(
    private val item: Ref.ObjectRef<PersonItem>,
    private val itemCode: Ref.ObjectRef<String>,
    private val pickerTitle: PickerModel
) : (Int?, PersonItem?) ->
Unit {
    override fun invoke(integer: Int?, selItem: PersonItem?) {
        selItem?.apply {
            this@ClockAddItemSelected.item.element = this
            // The right-hand itemCode is the selected item's own property, and code is used when
            // it is null.
            this@ClockAddItemSelected.itemCode.element = itemCode ?: code
            pickerTitle.setText(
                R.id.clock_add_item_name,
                itemName ?: name
            )
            pickerTitle.setText(
                R.id.clock_add_item_during,
                String.format(
                    "%d分钟",
                    getDuring(this)
                )
            )
            pickerTitle.setText(
                R.id.clock_add_item_price, String.format(
                    "￥ %.2f",
                    priceByType(4)
                )
            )
        }
    }
}
