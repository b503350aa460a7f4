/*
 * Shows a searchable tab strip of item types above a pager with one GoodsDetailList page per type.
 * load filters data by name, groups it by type, and builds both the tab adapter and the pager
 * pages from the same map. Clicking a tab moves the pager, and a page change updates each tab's
 * checked flag.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.setOnPageChange
import com.torvivo.www.utils.toArrayList
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.withViewPager
import kotlinx.android.synthetic.main.fragment_consume_add.*
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull

class GoodsFragment : BaseFragment(R.layout.fragment_consume_add) {
    val type get() = getDataInt() ?: 3
    /**
     * Must be assigned before load first runs, or reading it throws.
     */
    lateinit var data: List<PersonItem>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    /**
     * A null key keeps every item. Otherwise only items whose name contains key stay, so "ap"
     * keeps "apple" and drops any item with a null name.
     */
    fun load(key: String? = null) {
        lifecycleScope.launchWhenCreated {
            // Groups items by type; each group's first item stands for the tab
            fun items(data: List<PersonItem>) = data.sortedWith(compareBy(PersonItem::itemTypeSort, PersonItem::itemTypeName))
                .groupBy { it.itemTypeName }
                .map { it.value.first() to it.value.sortedWith(compareBy(PersonItem::itemTypeSort, PersonItem::itemTypeName)) }
                .toMap()
            sub(flow { emit(data.filter { key == null || it.name?.contains(key) == true }) }
                .mapNotNull(::items)) {
                    // The tabs and the pages both drop blank type names from the same map in the
                    // same order, so tab index n always matches page n.
                    val checkables = keys.map { CheckableItem(it) }.filter { !it.name.isNullOrBlank() }
                    val adapter = adapterCreate(R.layout.simple_item_tv_selectable, checkables) {
                        onHasItem {
                            setText(R.id.simple_selectable_tv, name)
                            getView<TextView>(R.id.simple_selectable_tv).isSelected = checked
                        }
                        // The pager's page is set from the clicked tab index, which relies on that
                        // matching order.
                        onItemClick { checkSingle(this); fragment_consume_add_vp.currentItem = position }
                    }
                    // Keep the checked tab in sync with the current page
                    fragment_consume_add_vp.setOnPageChange { position ->
                        adapter.data.forEachIndexed { index, it -> (position == index).apply { if (this != it.checked) adapter.notifyItemChanged(index); it.checked = this } }
                    }
                    adapter.withRecyclerView(fragment_consume_add_rv)
                    // One page per tabbed group, in the first-seen order that groupBy and toMap keep.
                    this@GoodsFragment.adapterViewPager(filter { !CheckableItem(it.key).name.isNullOrBlank() }.values
                        .map {
                            // This uses the fragment's no-argument constructor by reflection.
                            GoodsDetailList::class.java.newInstance().apply {
                                // Each page gets its group's items as a list under "key_obj".
                                arguments = Bundle().apply { putParcelableArrayList("key_obj", it.filterNotNull().toArrayList()) }
                            }
                        }).withViewPager(fragment_consume_add_vp)
                    // Swiping is off, so pages change only through tab clicks.
                    fragment_consume_add_vp.isUserInputEnabled = false
                }
        }
    }
}
