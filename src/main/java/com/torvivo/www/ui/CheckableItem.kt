/*
 * Wraps a PersonItem as a selectable tab entry labelled by its item type name.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.utils.ItemCheckable

class CheckableItem(personItem: PersonItem) : ItemCheckable {
    override var checked = false
    var name: String? = personItem.itemTypeName
}
