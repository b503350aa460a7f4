/*
 * Shows the assigned items as category tabs above one page per category. load filters the data by
 * name, sorts and groups it by type name, and passes the grouped map to sub, whose block builds a
 * selectable tab list from the map's keys and a ViewPager2 of ExtDetailList pages from its values.
 * Tabs and pages share one index order because both come from the same ordered map. Tapping a tab
 * moves the pager, and each page change re-marks the checked tab.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.ItemCheckable
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.setOnPageChange
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.withViewPager
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull

class ItemFragment:BaseFragment(R.layout.fragment_consume_add) {

    /**
     * Must be set before load's flow is collected, because reading an unset lateinit throws.
     */
    lateinit var data:List<PersonItem>
    val type get() = getDataInt()?:1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load()
    }

    fun load(key:String?=null){
        lifecycleScope.launchWhenCreated {
            sub(flow {
                // A null key keeps every item; otherwise items with a null name are dropped, e.g.
                // key "ab" keeps "cab".
                emit(data.filter {key==null || it.name?.contains(key) == true  })
            }.mapNotNull { item  ->
                // One entry per type name, keyed by the first item of that type
                item.sortedWith(compareBy({it.itemTypeSort},{it.itemTypeName}))
                    .groupBy { it.itemTypeName }.filterKeys { it.isNullOrBlank().not() }
                    .map{ it.value.first() to it.value
                        .sortedWith(compareBy({it.itemTypeSort},{it.itemTypeName})) }
                    .toMap()
            }) {
                // Each key is the first item of its group, giving one tab per type name ordered by
                // itemTypeSort, then name: types A (sort 2) and B (sort 1) give tabs B, A.
                keys.map {
                    object : ItemCheckable {
                        override var checked: Boolean = false
                        var name = it.itemTypeName
                    }
                }.filter { it.name.isNullOrBlank().not() }.run {
                    adapterCreate(R.layout.simple_item_tv_selectable, this){
                       onHasItem {
                           setText(R.id.simple_selectable_tv, name)
                           getView<TextView>(R.id.simple_selectable_tv).isSelected = checked
                       }
                        onItemClick {
                            checkSingle()
                            // Switches the pager to the tapped tab's page; swiping is disabled
                            // below, so tabs are the only user control.
                            this@ItemFragment.view!!.findViewById<ViewPager2>(R.id.fragment_consume_add_vp).currentItem = position
                        }
                    }.apply {
                        // Keep the selected tab in sync with the visible page
                        this@ItemFragment.view!!.findViewById<ViewPager2>(R.id.fragment_consume_add_vp).setOnPageChange { p ->
                            this@apply.data.forEachIndexed { i, it ->
                                (p == i).run {
                                    // Only rows whose checked state flips are redrawn, so each
                                    // page change refreshes at most two tabs.
                                    if(this != it.checked) this@apply.notifyItemChanged(i)
                                    it.checked = this
                                }
                            }
                        }
                        this.withRecyclerView(this@ItemFragment.view!!.findViewById(R.id.fragment_consume_add_rv))
                    }
                }.run {
                    adapterViewPager(
                        this@ItemFragment,
                        this@sub.values.map { return@map ExtDetailList(it) })
                        .withViewPager(this@ItemFragment.view!!.findViewById<ViewPager2>(R.id.fragment_consume_add_vp))
                    this@ItemFragment.view!!.findViewById<ViewPager2>(R.id.fragment_consume_add_vp)
                        .isUserInputEnabled = false

                }
            }


        }

    }

}
