/*
 * Stores the person from a result only when its flag is true, otherwise clears the selection, then
 * has each listed fragment refresh against that selection.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.PersonItem
import kotlin.jvm.internal.Ref

private class PickerItemRefresh(
    private val selItem: Ref.ObjectRef<PersonItem?>,
    private val fragmentList: List<ItemListFragment>,
) {
    suspend operator fun invoke(result: Pair<Boolean, PersonItem?>) {
        selItem.element = if (result.first) result.second else null
        fragmentList.forEach { itemListFragment ->
            itemListFragment.refreshDataList(selItem.element)
        }
    }
}
