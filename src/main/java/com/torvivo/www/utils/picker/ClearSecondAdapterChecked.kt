/*
 * Clears checks like ClearCheckedAndNotify, but reads the adapter through a Ref, because the extra
 * list's adapter is created and assigned after this object.
 */
package com.torvivo.www.utils.picker

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.utils.EasyHolder
import kotlin.jvm.internal.Ref

class ClearSecondAdapterChecked(
    private val adapter2: Ref.ObjectRef<BaseQuickAdapter<PersonItem, EasyHolder<PersonItem>>>
) : () -> Unit {
    override operator fun invoke() {
        // Does nothing while the Ref is still unset.
        adapter2.element?.data?.forEach { it.checked = false }
        adapter2.element?.notifyDataSetChanged()
    }
}
