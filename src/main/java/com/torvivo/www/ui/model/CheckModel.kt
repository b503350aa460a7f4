/*
 * Pairs any value with a mutable checked flag for ItemCheckable.
 */
package com.torvivo.www.ui.model

import com.torvivo.www.utils.ItemCheckable

class CheckModel<T>(
    val model: T,
    override var checked: Boolean = false
) : ItemCheckable
