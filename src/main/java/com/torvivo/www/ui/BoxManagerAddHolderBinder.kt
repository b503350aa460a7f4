/*
 * Passes each holder to onHasItem with an item binder that wraps that holder.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.EasyHolder

val BoxManagerAddHolderBinder = { it: EasyHolder<String> ->
    it.onHasItem(BoxManagerAddItemBinder(it))
}
