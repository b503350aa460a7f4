/*
 * Receives the item chosen in the list picker. It stores the item and its id in the shared Refs
 * that ItemSubmitClickHandler reads, and refreshes the dialog's name, duration and price text.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import kotlin.jvm.internal.Ref

internal class ItemPickedListener(private val item : Ref.ObjectRef<PersonItem>,
                                  private val itemId: Ref.ObjectRef<String>,
                                  private val pickerTitle: PickerModel) : ((Int?, PersonItem?) ->Unit) {
    override fun invoke(index: Int?, selItem: PersonItem?) {
        // A null selection changes nothing and leaves the earlier item and id in place.
        selItem?.let {
            item.element = it
            // Fall back to the plain id / name when the item-specific ones are missing
            itemId.element = selItem?.itemId?: selItem?.id
            pickerTitle.setText(R.id.item_change_item_name, selItem.itemName?: selItem.name)
            // A null duration from getDuring is shown as 0分钟.
            pickerTitle.setText(R.id.item_change_item_during, String.format("%d分钟", getDuring(selItem) ?: 0))
            pickerTitle.setText(R.id.item_change_item_price, String.format("￥ %.2f", selItem.priceByType(selItem.clockType)))
        }
    }
}
