/*
 * Builds the click handling for each technician row in the picker: the row is drawn by
 * TechItemBinder, and a tap toggles that technician in `adapter`, which holds the current
 * selection. When `pItem` is set and the tap would add a technician, the technician's item list is
 * fetched inside the dialog's coroutine scope first. A technician who lacks `pItem` is only added
 * through a confirmation dialog. After every toggle, the list held in `quickAdapter` is refreshed.
 */
package com.torvivo.www.utils.picker

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.dialog.dialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class PickerTechAdapterCreate(
    val isDark: Boolean,
    val adapter: BaseQuickAdapter<TechnicianInfo, EasyHolder<TechnicianInfo>>,
    val pItem: PersonItem?,
    val single: Boolean,
    val quickAdapter: Ref.ObjectRef<BaseQuickAdapter<TechnicianInfo, EasyHolder<TechnicianInfo>>>,
    val pickerTitle: PickerModel,
    private val pickerTech: BaseActivity,
) {
    operator fun invoke(
        it: EasyHolder<TechnicianInfo>,
    ) {
        it.onHasItem(
            TechItemBinder(
                it, isDark, adapter
            )
        )
        it.onItemClick {
            val itemModel = this
            fun actionChecked() {
                // Selection is matched by `code`, not by object identity.
                val any = adapter.data.map { it.code }.contains(itemModel.item.code)
                if (any) {
                    adapter.remove(itemModel.item)
                } else {
                    // In single mode the list is cleared first, so at most one technician stays
                    // selected; clearing `data` directly does not notify the adapter, which is why
                    // notifyDataSetChanged follows.
                    if (single) {
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                    }
                    adapter.addData(itemModel.item)
                }
                // `quickAdapter.element` may still be null, in which case only `adapter` is
                // refreshed.
                quickAdapter.element?.notifyDataSetChanged() ?: Unit
                Unit
            }

            // Without a `pItem` there is nothing to check, so the tap toggles at once.
            pItem?.also { p ->
                pickerTitle.dialog.dialogScope.launch {
                    // Only adding triggers the network check; deselecting an already chosen
                    // technician skips it.
                    if (!adapter.data.map { it.code }.contains(itemModel.item.code)) {
                        val itemList =
                            (pickerTech.netClient.getPersonItemList(intArrayOf(), techCode = itemModel.item.code).retData?.filterNotNull()
                                ?: listOf())
                                .filter {
                                    // Keeps only the technician's entries for the same item code
                                    // as `pItem`; an empty result means they don't do it.
                                    it.itemCode == p.code
                                }

                        // The technician can't do this item: ask before dispatching anyway
                        if (itemList.isEmpty()) {
                            pickerTech.dialog(
                                "您选中的[${itemModel.item.code}(${itemModel.item.name})]\n不会做${p.name}\n是否继续派工",
                                onSubmit = ForceCheckDialogAction(
                                    itemModel,
                                    ::actionChecked
                                ),
                            )
                        } else {
                            // A technician who can do the item is added unforced.
                            itemModel.item.isForce = false
                            actionChecked()
                        }
                    } else {
                        actionChecked()
                    }
                }
            } ?: actionChecked()
        }
    }
}
