/*
 * Handles a person row click by passing the item to checkMultiple.
 */
package com.torvivo.www.repository

import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.utils.ItemModel
import com.torvivo.www.utils.checkMultiple

object PickerAuthPersonItemClick : (ItemModel<RetDataPerson>) -> Unit {
    override fun invoke(p1: ItemModel<RetDataPerson>) {
        checkMultiple(p1)
    }
}
