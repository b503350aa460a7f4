/*
 * Handles a click on an item model by running block first, then checkSingle on that model, so
 * block's work comes before the new selection.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.utils.ItemModel
import com.torvivo.www.utils.checkSingle

class ItemClickHandler(
    private val block: () -> Unit
) : (ItemModel<PersonItem>) -> Unit {

    override operator fun invoke(itemModel: ItemModel<PersonItem>) {
        block()
        itemModel.checkSingle()
    }
}
