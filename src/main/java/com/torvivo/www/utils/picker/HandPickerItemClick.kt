/*
 * Handles a tap on a picker row. The row whose code equals self is ignored. Otherwise
 * checkMultiple is applied, and the shared selection and title count are rebuilt from data.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.ItemModel
import com.torvivo.www.utils.checkMultiple

class HandPickerItemClick(
    private val self: String,
    private val linkedData: MutableList<String>,
    private val data: List<HandCardInfo>,
    private val pickerTitle: PickerModel
) : (ItemModel<HandCardInfo>) -> Unit {

    override fun invoke(itemModel: ItemModel<HandCardInfo>) {
        if (itemModel.item.code == self)
            return
        itemModel.checkMultiple()
        // Checked cards with a null code are counted in onChange but left out of linkedData.
        linkedData.clear()
        linkedData.addAll(data.filter { it.checked }.mapNotNull { it.code })
        pickerTitle.onChange(data.count { it.checked })
    }
}
