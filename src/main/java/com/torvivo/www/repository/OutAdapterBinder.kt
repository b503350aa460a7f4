/*
 * Binds one permission group in an authorization picker: it shows the group's name and fills a
 * nested grid with a copy of the group's sub-permissions. Clicking a sub-permission that has no
 * children of its own adds it to, or removes it from, the shared selAuthList. Clicking one that
 * has children opens or closes a placeholder row, placed after the clicked row of four, that lists
 * those children in a third-level list. That list writes to the same selAuthList through
 * SubAuthClickListener. On submit, the selection gets the root permission added if it is missing,
 * and is then handed to block together with the picker's dialog.
 */
package com.torvivo.www.repository

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.AuthConfigModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkMultiple
import com.torvivo.www.utils.picker.DialogLifeCycle
import com.torvivo.www.utils.picker.PickerModel
import com.torvivo.www.utils.withRecyclerView

/**
 * selAuthList is the single selection shared by all three levels and by the submit handler.
 * rootData is added to it on submit only when no entry has the same code.
 */
class OutAdapterBinder(
        private val pickerTitle: PickerModel,
        private val selAuthList: MutableList<AuthConfigModel>,
        private val pickerAnalyseAuth: BaseActivity,
        private val rootData: AuthConfigModel?,
        private val block: (authList: MutableList<AuthConfigModel>, dialogLifeCycle: DialogLifeCycle) -> Unit
) : Function1<EasyHolder<AuthConfigModel>, Unit> {

    /**
     * Rebuilds the nested grid from scratch on each bind, so placeholder rows inserted during
     * earlier clicks are dropped when the row is bound again.
     */
    override fun invoke(holder: EasyHolder<AuthConfigModel>) {
        holder.onHasItem {
            holder.setText(R.id.item_name, "%s".format(name))
            val auth = holder.getView<RecyclerView>(R.id.item_recycler)
            // A separate copy lets placeholder rows be inserted without touching the model's own
            // subAuths list. The span lookup and the click logic both read this same list.
            val subAuthList = mutableListOf<AuthConfigModel>().apply {
                subAuths?.let { list ->
                    addAll(list)
                }
            }
            (auth.layoutManager as GridLayoutManager).spanSizeLookup = AuthSpanSizeLookup(subAuthList)
            adapterCreate<AuthConfigModel>(R.layout.item_layout_auth, subAuthList) {
                val itemHolder = this
                itemHolder.onHasItem {
                    val item = this
                    val itemRecycler = itemHolder.getView<RecyclerView>(R.id.item_item_recycler)
                    val itemName = itemHolder.getView<AppCompatTextView>(R.id.item_name)
                    // Real entries show their name in checked or unchecked colours. Placeholder
                    // entries hide the name and show a nested list of their children instead.
                    if (!item.placeholder){
                        itemRecycler.visibility = View.GONE
                        itemName.visibility = View.VISIBLE
                        itemHolder.setText(R.id.item_name, "%s".format(item.name))
                        val root = itemHolder.getView<ShadowLayout>(com.mxkl.sass.R.id.layout_root)
                        root.setStrokeColor(if (item.checked) Color.parseColor("#3D31DE") else Color.parseColor("#E9E9E9"))
                        root.setLayoutBackground(Color.parseColor(if (item.checked) "#EBEDFF" else "#F5F5F5"))
                        itemHolder.setTextColor(R.id.item_name, if (item.checked) Color.parseColor("#3D31DE") else Color.parseColor("#9B9B9B"))
                    } else {
                        itemRecycler.visibility = View.VISIBLE
                        itemName.visibility = View.GONE
                        val rootLayout = itemHolder.getView<ShadowLayout>(com.mxkl.sass.R.id.layout_root)
                        rootLayout.setStrokeColor(Color.parseColor("#E9E9E9"))
                        rootLayout.setLayoutBackground(Color.parseColor("#F5F5F5"))
                        // A recycled holder may already have an inner adapter. In that case its
                        // data is replaced with a fresh copy instead of building and attaching
                        // another adapter.
                        val innerAdapter = itemRecycler.adapter as? BaseQuickAdapter<AuthConfigModel, *>
                        val subSubAuthList = mutableListOf<AuthConfigModel>().apply {
                            item.subAuths?.let { list ->
                                addAll(list)
                            }
                        }
                        if (innerAdapter == null) {
                            adapterCreate<AuthConfigModel>(R.layout.item_layout_sub_auth, subSubAuthList) {
                                SubAuthClickListener(selAuthList).invoke(this)
                            }.withRecyclerView(itemRecycler)
                        } else {
                            val list = mutableListOf<AuthConfigModel>()
                            list.addAll(subSubAuthList)
                            innerAdapter.setNewInstance(list)
                        }
                    }
                }
                // The order inside each branch matters: the span and row logic depend on where
                // placeholders sit in subAuthList, and selAuthList is matched by code rather than
                // by identity.
                itemHolder.onItemClick {
                    val item = this.item
                    // A leaf with null or empty subAuths only toggles selection. Its entry is
                    // added when checked and no entry with the same code exists, and removed when
                    // unchecked.
                    if (item.subAuths == null || item.subAuths!!.isEmpty()) {
                        checkMultiple()
                        val selSubAuth = selAuthList.firstOrNull {
                            it1 ->
                            it1.code == item.code
                        }

                        if (item.checked) {
                            /** 选中*/
                            if (selSubAuth == null) {
                                selAuthList.add(item)
                            }
                        } else {
                            /** 取消选中*/
                            selSubAuth?.let {
                                selAuthList.remove(selSubAuth)
                            }
                        }
                        return@onItemClick
                    }
                    /** 子权限占位行插入的位置*/
                    var placeholderIndex = subAuthList.take(position).count { it.placeholder }.let { k -> minOf(((position - k) / 4 + 1) * 4 + k, subAuthList.size) }
                    val targetAdapter = adapter
                    // Here item.checked is read before checkMultiple runs in this branch, so it
                    // reflects the state from before the click.
                    if (item.checked) {
                        // A placeholder already sits at the end of this row.
                        if (placeholderIndex<subAuthList.size && subAuthList[placeholderIndex].placeholder) {
                            // If that placeholder belongs to the clicked item, the click closes
                            // it: its children are unchecked and dropped from the selection, and
                            // the item's own entry is removed too.
                            if (subAuthList[placeholderIndex].code == item.code) {
                                checkMultiple()
                                val tempList = mutableListOf<AuthConfigModel>()
                                tempList.addAll(subAuthList)
                                if (tempList[placeholderIndex].placeholder) {
                                    tempList[placeholderIndex].subAuths?.forEach {
                                        it.checked = false
                                        selAuthList.remove(it)
                                    }
                                    // Only the copy loses the placeholder. The copy becomes the
                                    // adapter's data, while subAuthList still holds the
                                    // placeholder.
                                    tempList.remove(tempList[placeholderIndex])
                                    targetAdapter.setNewInstance(tempList)
                                }
                                val targetSel1 = selAuthList.firstOrNull {
                                    it.code == item.code
                                }
                                targetSel1?.let {
                                    selAuthList.remove(it)
                                }
                                return@onItemClick
                            }
                            // A placeholder owned by another item in the same row is reused: it is
                            // repointed at the clicked item's code and children, so each row shows
                            // at most one open placeholder.
                            subAuthList[placeholderIndex].code = item.code
                            subAuthList[placeholderIndex].subAuths = item.subAuths
                            targetAdapter.setNewInstance(subAuthList)
                            return@onItemClick

                        } else {
                            val hasTargetAdapter = selAuthList
                            val data = AuthConfigModel()
                            data.code = item.code
                            data.placeholder = true
                            data.subAuths = item.subAuths
                            // No placeholder follows this row yet, so a new one carrying the
                            // item's code and children is inserted. The item is then selected if
                            // no entry with its code exists.
                            subAuthList.add(placeholderIndex, data)
                            targetAdapter.setNewInstance(subAuthList)
                            val selSubAuth = hasTargetAdapter.filter {
                                it1 ->
                                it1.code == item.code
                            }
                            if (selSubAuth.isEmpty()) {
                                hasTargetAdapter.add(item)
                            }
                        }
                    } else {
                        // This branch starts from an unchecked item and calls checkMultiple first,
                        // then reads item.checked again to choose between opening and closing.
                        checkMultiple()
                        val data = subAuthList
                        val hasTargetAdapter = selAuthList
                        if (item.checked) {
                            // Same open logic as above: either reuse the row's existing
                            // placeholder or insert a new one, then add the item if its code is
                            // not yet selected.
                            if (placeholderIndex < data.size && data[placeholderIndex].placeholder) {
                                data[placeholderIndex].code = item.code
                                data[placeholderIndex].subAuths = item.subAuths
                                targetAdapter.setNewInstance(data)
                            } else {
                                val placeholderData = AuthConfigModel()
                                placeholderData.code = item.code
                                placeholderData.placeholder = true
                                placeholderData.subAuths = item.subAuths
                                data.add(placeholderIndex, placeholderData)
                                targetAdapter.setNewInstance(data)
                            }
                            val selSubAuth = hasTargetAdapter.firstOrNull {
                                it.code == item.code
                            }
                            if (selSubAuth == null) {
                                hasTargetAdapter.add(item)
                            }
                            return@onItemClick
                        }
                        // Still unchecked after checkMultiple: close the row's placeholder, drop
                        // its children from the selection, and remove the item's own entry.
                        val tempList = mutableListOf<AuthConfigModel>()
                        tempList.addAll(data)
                        if (placeholderIndex < tempList.size && tempList[placeholderIndex].placeholder) {
                            tempList[placeholderIndex].subAuths?.forEach {
                                it.checked = false
                                hasTargetAdapter.remove(it)
                            }
                            tempList.remove(tempList[placeholderIndex])
                            targetAdapter.setNewInstance(tempList)
                        }
                        val targetSel1 = hasTargetAdapter.firstOrNull {
                            it.code == item.code
                        }
                        targetSel1?.let {
                            hasTargetAdapter.remove(it)
                        }
                    }
                    return@onItemClick

                }
            }.withRecyclerView(auth)
        }
        // This submit handler is registered every time invoke runs. An empty selection only shows
        // a toast and stops.
        pickerTitle.onSubmit {
            if (selAuthList.isEmpty()) {
                pickerAnalyseAuth.showToast("请选择权限")
                return@onSubmit
            }
            // Matches by code. When rootData is null, the root stays absent unless an entry also
            // has a null code, and nothing is added.
            val root = selAuthList.firstOrNull {
                it.code == rootData?.code
            }
            if (root == null) {
                rootData?.let {
                    selAuthList.add(it)
                }
            }
            // Passes the same mutable selAuthList to block, not a copy, along with the picker's
            // dialog.
            block(selAuthList, pickerTitle.dialog)
        }
    }
}
