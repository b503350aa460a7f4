/*
 * Lists orders waiting to start service in a refreshable list, filtered by the selected post, and
 * writes the visible count into the owning tab's title. The full result of each load stays in
 * data; filterData derives the shown subset from it, and it runs on every load and on every post
 * change. Showing the fragment triggers an automatic refresh, which calls loadData.
 */
package com.torvivo.www.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.bean.PostModel
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.DelayUp
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.delayBy
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.pickerPost
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.math.abs

class WaitUpClockTechFragment(
    val tab: TabLayout.Tab
    ) : BaseFragment(R.layout.fragment_wait_up_clock) {

    /**
     * Stays null until onViewCreated, so filterData's safe calls do nothing on an earlier post
     * change.
     */
    private var outerAdapter: BaseQuickAdapter<DelayUp, EasyHolder<DelayUp>>? = null

    /**
     * Holds the unfiltered load result, which loadData replaces on each call.
     */
    private var data = mutableListOf<DelayUp>()

    /**
     * Each assignment, including the same post again, re-runs filterData.
     */
    private var selPost: PostModel? = null
        set(value) {
            field = value
            filterData()
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<LinearLayoutCompat>(R.id.layout_post).onClick {
            pickerPost(-1, selPost) {
                selPost = it
            }
        }

        outerAdapter = adapterCreate(R.layout.item_layout_wait_up_clock, data){
            onHasItem {
                setText(com.mxkl.sass.R.id.item_room_code, roomCode.oe)
                setText(R.id.item_proj_name, itemName.oe)
                // The absolute value keeps negative waits positive, for example -15 shows as
                // "15分".
                setText(com.mxkl.sass.R.id.item_time, "%d分".format(abs(waitTime.oe)))
                setText(R.id.item_tech_code, "技师：${techCode.oe}")
            }
        }.withRecyclerView(view.findViewById<RecyclerView>(R.id.view_list))

        view.findViewById<SmartRefreshLayout>(R.id.view_refresh).also{
            it.setOnRefreshListener {
                loadData()
            }
        }
    }

    // 当前的fragment是否被隐藏
    private var isHidden = true
    /**
     * Becoming visible triggers autoRefresh, which fires the refresh listener and so loadData.
     * Becoming hidden drops the count from the tab title.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        isHidden = hidden
        if (!hidden)
            delayBy(0) {
                view!!.findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
            }
        else tab.text = "待上钟"
    }

    override fun onResume() {
        super.onResume()

        // Marks the fragment visible so later filterData calls include the count in the tab title.
        isHidden = false

    }

    private fun loadData() {
        // Each success replaces the whole list, treating a missing delayUpList as empty, then
        // re-applies the post filter.
        sub(netClient.getEqualityOrderList(5)) {
            data.clear()
            data.addAll(retData?.delayUpList ?: emptyList())
            filterData()

            view!!.findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
        }
    }

    private fun filterData(){
        // A null post or a post named "全部" shows everything. Otherwise items are matched by
        // postName. For example, 3 items with 1 match give a title of "待上钟(1)".
        val tmpData = if(TextUtils.equals("全部", selPost?.name ?: "全部")) data else data.filter {
            it.postName == selPost?.name
        }
        tab.text = if (isHidden) "待上钟" else "待上钟(${tmpData.size})"
        outerAdapter?.setEmptyView(R.layout.empty_data_img2)
        outerAdapter?.setList(tmpData)
    }

}
