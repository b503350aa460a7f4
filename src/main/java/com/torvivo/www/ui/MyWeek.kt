/*
 * Holds a name plus a mutable checked flag required by ItemCheckable.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.ItemCheckable

data class MyWeek(val name: String, override var checked: Boolean = false): ItemCheckable
