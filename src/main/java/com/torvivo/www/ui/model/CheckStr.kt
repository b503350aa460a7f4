/*
 * Pairs one string with a mutable checked flag, false by default.
 */
package com.torvivo.www.ui.model

import com.torvivo.www.utils.ItemCheckable

class CheckStr(
    val str:String,
    override var checked: Boolean= false
) : ItemCheckable
