/*
 * Shows a refreshable list of FastOut rooms in a tab and writes the number of loaded rooms into
 * the tab label. A pull-to-refresh, or the fragment becoming visible, calls loadData, which
 * fetches list type 3 from getEqualityOrderList, replaces data and passes it to the adapter
 * unfiltered. isHidden is set by onHiddenChanged and onResume and decides whether the label
 * carries the count.
 */
package com.torvivo.www.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.FastOut
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.delayBy
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.oe1
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.withRecyclerView
import com.mxkl.sass.R.id as ItemId
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.math.abs

class FastOutRoomTechFragment(val tab: TabLayout.Tab) : BaseFragment(R.layout.fragment_out_room_tech) {

    private val data = mutableListOf<FastOut>()
    private var outerAdapter: BaseQuickAdapter<FastOut, EasyHolder<FastOut>>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layout = R.layout.item_layout_out_room

        val adapter = adapterCreate<FastOut>(layout, data) {
            onHasItem {
                setText(ItemId.item_room_code, roomCode.oe)
                // The time is shown as an absolute value, so -5 and 5 both display 5 minutes.
                setText(ItemId.item_time, "${abs(estimateTime.oe)}分")

                setText(R.id.item_room_name, "${roomTypeName.oe1} ${bedCount.oe}人间")

                // openTime is parsed with the full year-to-seconds pattern and shown again as
                // month-day hour:minute only.
                setText(R.id.item_create_time, "开房时间：${formatDate("MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", openTime))}")
            }
        }
        outerAdapter = adapter.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.view_list))
        requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener {
            loadData()
        }
    }

    /**
     * Starts true, so the label has no count until the fragment is resumed or shown.
     */
    private var isHidden = true
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden
        // Becoming visible auto-refreshes, which runs the listener and so loadData; hiding resets
        // the label to its form without a count.
        if (isHidden.not()) {
            delayBy(0) {
                requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
            }
        } else {
            tab.text = "出房"
        }
    }

    override fun onResume() {
        super.onResume()
        isHidden = false
    }

    private fun loadData() {

        sub(getNetClient().getEqualityOrderList(3)) {
            data.clear()
            // A null retData gives an empty list; the label count is data.size, so 4 rooms show
            // (4) when visible.
            data.addAll(retData?.fastOutList ?: emptyList())
            tab.text = if (isHidden) "出房" else "出房(${data.size})"
            outerAdapter?.setEmptyView(R.layout.empty_data_img2)
            outerAdapter?.setList(data)
            requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
        }

    }
}
