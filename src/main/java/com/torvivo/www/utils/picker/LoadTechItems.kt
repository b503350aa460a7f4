/*
 * Loads items for the given categories and marks the one whose id matches the previous selection.
 * It then splits them across two lists in the picker dialog, with category 1 in the main list and
 * category 2 in the extra list. A click in either list clears the checks in the other. On submit,
 * the first checked item found, or null if none is checked, goes to the callback.
 */
package com.torvivo.www.utils.picker

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.withRecyclerView

internal suspend fun BaseActivity.loadTechItems(
    type: Int,
    model: PickerModel,
    isAll: Boolean,
    category: IntArray,
    old: PersonItem?,
    block: (PersonItem?) -> Unit,
) {
    // Any failure in the request or in reading its data gives an empty list instead of an
    // exception.
    val list = runCatching {
        (if (isAll)
            netClient.getItemListAll(category)
        else
            netClient.getPersonItemList(category)).retData?.filterNotNull()
    }.getOrNull() ?: emptyList()

    list.forEach { it.checked = it.id == old?.id }
    var adapterSub: BaseQuickAdapter<PersonItem, EasyHolder<PersonItem>>? = null
    var mainRv: RecyclerView = model.findDialogView(R.id.item_item_rv_main)
    val adapterMain: BaseQuickAdapter<PersonItem, EasyHolder<PersonItem>> =
        list.filter { it.category == 1 }.adapterItem(type = type) {
            // Only one item may be checked across both lists
            adapterSub?.data?.forEach { it.checked = false }
            adapterSub?.notifyDataSetChanged()
        }.withRecyclerView(mainRv)
    val rvSub: RecyclerView = model.findDialogView(R.id.item_item_rv_ext)
    // The main list's click handler reads this variable when it runs, so it sees the assigned
    // adapter; its null-safe calls cover the time before this assignment.
    adapterSub =
        list.filter { it.category == 2 }.adapterItem(type = type) {
            adapterMain.data.forEach { it.checked = false }
            adapterMain.notifyDataSetChanged()
        }.withRecyclerView(rvSub)

    model.onSubmitDismiss {
        // Items whose category is neither 1 nor 2 are never shown, so they can never be returned.
        val checkItem = (adapterMain.data + adapterSub!!.data).find { it.checked }
        block.invoke(checkItem)
    }
}
