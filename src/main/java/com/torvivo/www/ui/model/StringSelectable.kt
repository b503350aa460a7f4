/*
 * Pairs an optional string with a mutable checked flag for ItemCheckable.
 */
package com.torvivo.www.ui.model

import com.torvivo.www.utils.ItemCheckable

class StringSelectable(
    val value: String? = null,
    override var checked: Boolean = false
) :
    ItemCheckable {
}
