package com.torvivo.www.ui.model

/** A row that a list can mark as selected. */
interface Selectable {
    var isSelected: Boolean
}
