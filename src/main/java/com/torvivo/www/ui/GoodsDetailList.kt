/*
 * Shows a list of goods items and keeps each item's count in step with the cart of a host
 * ConsumeAddActivity. When the cart publishes a change, each affected count is recomputed by
 * summing the cart entries that share the item's id, and the changed rows are redrawn.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.withRecyclerView

class GoodsDetailList : BaseFragment(R.layout.simple_rv_vertical) {

    /**
     * Recomputed on every read, and falls back to an empty list when getDataList returns null.
     */
    val list: ArrayList<PersonItem> get() = getDataList() ?: arrayListOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = adapterCreate(R.layout.item_goods, list) {
            onHasItem {

                val acti = requireActivity()
                // Item rendering through showOnUI happens only when the host is a
                // ConsumeAddActivity.
                if (acti is ConsumeAddActivity) {
                    this@adapterCreate.showOnUI(acti, false, (this@GoodsDetailList.me as ConsumeAddActivity).bu)
                }
            }
        }
        val act = requireActivity()
        if (act is ConsumeAddActivity) {
            // 购物车变动时，同步列表中对应商品的数量
            act.carAdd.sub {
                adapter.data.forEachIndexed { pos, t ->

                    if (it.first >= 0.0) {
                        if (t == it.second) {
                            // For example, cart entries with this id holding counts 2 and 3 give a
                            // count of 5.
                            t.count =
                                act.adapterCar.data.filter { et -> et.id == it.second?.id }
                                    .sumOf { s -> s.count }
                            adapter.notifyItemChanged(pos)
                        }
                    } else {
                        t.count =
                            act.adapterCar.data.filter { et -> et.id == t.id }
                                .sumOf { s -> s.count }
                        adapter.notifyItemChanged(pos)
                    }
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.simple_rv_vertical).run {
            // With no animator, notifyItemChanged redraws rows without a change animation.
            itemAnimator = null
            adapter.withRecyclerView(this)
        }
    }
}
