/*
 * On submit, searches both picker lists, main list first, for the first checked item and passes it
 * to the callback, or passes null when nothing is checked.
 */
package com.torvivo.www.utils.picker

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.utils.EasyHolder
import kotlin.jvm.internal.Ref

class CheckedItemDispatcher(
    private val block: (PersonItem?) -> Unit,
    private val adapter1: BaseQuickAdapter<PersonItem, EasyHolder<PersonItem>>,
    private val adapter2: Ref.ObjectRef<BaseQuickAdapter<PersonItem, EasyHolder<PersonItem>>>,
) : () -> Unit {
    override operator fun invoke() {
        // adapter2 must be assigned before this runs, or !! throws.
        val selected = (adapter1.data + adapter2.element!!.data).firstOrNull { it.checked }
        block(selected)
    }
}
