/*
 * Shows a list of PersonItem rows with image, name, price and duration, and lets the user pick at
 * most one of them. A tap flips the row's checked flag, emits the new state with the item through
 * changedFlow, clears every other checked row and redraws the list. Rows with isForce ask for
 * confirmation in a dialog first. refreshDataList lets the owner set the selection from outside by
 * id, and both paths need adapter, which is set only at the end of onViewCreated.
 */
package com.torvivo.www.utils.picker

import android.os.Bundle
import com.torvivo.www.utils.setImageUrl
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * changedFlow receives a Pair of the new checked value and the tapped item on each accepted tap.
 */
class ItemListFragment(
    val list: List<PersonItem>,
    private val changedFlow: MutableSharedFlow<Pair<Boolean, PersonItem>>,
) : BaseFragment(R.layout.fragment_layout_item_list) {
    // The system re-creates a page with no arguments when the screen is recreated; the picker
    // dialog is gone by then, so the page holds nothing.
    constructor() : this(emptyList(), MutableSharedFlow())

    /**
     * Null until onViewCreated finishes; before that, refreshDataList and the click handler's
     * redraw do nothing.
     */
    var adapter: BaseQuickAdapter<PersonItem, EasyHolder<PersonItem>>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mAdapter = adapterCreate<PersonItem>(
            R.layout.picker_layout_item_list_item, list
        ) {
            onHasItem {
                setImageUrl(
                    R.id.item_image,
                    imgUrl,
                    when (category) {
                        // Category picks the placeholder image: 1 and 2 each have their own, and
                        // any other value falls back to the goods icon.
                        1 -> R.mipmap.icon_default_item
                        2 -> R.mipmap.icon_default_item_ex
                        else -> R.mipmap.icon_default_goods
                    })

                // Falls back to name, then to "--" when both are null.
                setText(R.id.item_item_name, itemName ?: name ?: "--")
                // Price for the current clockType with two decimals, so 88 is shown as ￥88.00.
                setText(R.id.item_item_amount, String.format("￥%.2f", priceByType(clockType)))
                // A null duration is shown as 0 minutes.
                setText(R.id.item_item_duration, String.format("（%d分钟）", getDuring(this) ?: 0))

                //刷新标记
                setVisible(R.id.item_checked, checked)
            }

            onItemClick {
                // The change is emitted before the other rows are cleared. Tapping a row that is
                // already checked unchecks it and emits false, which leaves nothing selected.
                val check = {
                    //更新选中状态
                    item.checked = !item.checked

                    //通知选中变化
                    changedFlow.tryEmit(Pair(item.checked, item))

                    //将技师的[checked]置为false，已保证列表中永远只有最多一个用户处于checked状态
                    data.forEach {
                        if (it != item && it.checked) {
                            it.checked = false
                        }
                    }

                    //刷新列表
                    adapter?.notifyDataSetChanged()
                }

                //如果是不能接
                if (item.isForce) {
                    // check runs only inside the dialog's callback, so the selection stays as it
                    // was unless that callback is invoked.
                    dialog("该技师不能做当前项目，是否仍要换该项目？") {
                        check()
                    }
                } else {
                    check()
                }
            }
        }

        adapter = mAdapter.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.simple_rv_vertical))
    }

    /**
     * 刷新选中
     */
    fun refreshDataList(selItem: PersonItem? = null) {

        // Only rows whose id equals selItem's id are marked. With no selItem every row is
        // unchecked, and two rows sharing that id would both end up checked.
        adapter?.data?.forEach {
            it.checked = it.id == selItem?.id
        }

        adapter?.notifyDataSetChanged()
    }
}
