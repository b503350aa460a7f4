package com.torvivo.www.utils

/**
 * A list item that can be checked; checkSingle and checkMultiple flip it.
 */
interface ItemCheckable {
    var checked: Boolean
}

/**
 * A paging list row that is either a title or an item.
 */
interface SectionModel {
    fun isTitle(): Boolean
}
