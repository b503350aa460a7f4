/*
 * Builds the two picker lists from one loaded item list and gives each list a callback that
 * unchecks the other list. It then registers a submit action that reports the single checked item.
 */
package com.torvivo.www.utils.picker

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.withRecyclerView
import kotlin.jvm.internal.Ref

/**
 * 按分类把商品列表填入主项目与附加项目两个列表
 */
class PickerItemLoader(
    private val type: Int,
    private val pickerTitle: PickerModel,
    private val block: (PersonItem?) -> Unit,
) {
    suspend operator fun invoke(list: List<PersonItem>) {
        // The Ref lets the main list's callback reach the extra adapter, which only exists after
        // the next statement.
        val adapter2 = Ref.ObjectRef<BaseQuickAdapter<PersonItem, EasyHolder<PersonItem>>>()
        val adapter1 = list.filter {
            it.category == 1
        }.adapterItem(type, ClearSecondAdapterChecked(adapter2))
            .withRecyclerView(pickerTitle.findDialogView(R.id.item_item_rv_main) as RecyclerView)
        adapter2.element = list.filter { it.category == 2 }.adapterItem(type, ClearCheckedAndNotify(adapter1))
            .withRecyclerView(pickerTitle.findDialogView(R.id.item_item_rv_ext) as RecyclerView)

        // adapter2 is assigned before this registration, so the dispatcher's !! finds it set on
        // submit.
        pickerTitle.onSubmitDismiss(CheckedItemDispatcher(block, adapter1, adapter2))
    }
}
