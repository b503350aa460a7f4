/*
 * Picker entry holding a mutable name and a checked flag that starts false.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.utils.ItemCheckable

class CheckablePickerItem(var name: String) : ItemCheckable {
    override var checked: Boolean = false
}
