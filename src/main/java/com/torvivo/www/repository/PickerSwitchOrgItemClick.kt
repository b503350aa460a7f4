/*
 * Stateless singleton item-click handler for organisation rows that calls checkSingle on the
 * clicked item model.
 */
package com.torvivo.www.repository

import com.torvivo.www.net.model.RetOrgModel
import com.torvivo.www.utils.ItemModel
import com.torvivo.www.utils.checkSingle

object PickerSwitchOrgItemClick : (ItemModel<RetOrgModel>) -> Unit {

    override fun invoke(itemModel: ItemModel<RetOrgModel>) {
        itemModel.checkSingle()
    }
}
