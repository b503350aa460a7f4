/*
 * Sets up each nested person row so that PersonItemBinder fills it once the row has an item.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.utils.EasyHolder

object PersonListAdapterCreator : (EasyHolder<PersonItem>) -> Unit {
    override fun invoke(holder: EasyHolder<PersonItem>) {
        holder.onHasItem(PersonItemBinder(holder))
    }
}
