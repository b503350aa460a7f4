/*
 * Holds a payment type name with a mutable checked flag for ItemCheckable lists.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.ItemCheckable

data class PayTypeModel(val name:String, override var checked: Boolean = false) :
    ItemCheckable
