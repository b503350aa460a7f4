/*
 * Shows the waiting rows of the equality order list. Each load replaces the whole row list from
 * the server, and filterData derives the shown subset from selItemType and selClockType, then
 * writes its size into the tab title. Changing either filter field does not refilter by itself, so
 * callers must call filterData afterwards. Pull-to-refresh and TechPickHandler both lead back to
 * loadData.
 */
package com.torvivo.www.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.WaitTech
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.MutableSharedFlow

/** The 等位 tab of EqualityOrderActivity: rows waiting for a technician. */
class WaitingTechFragment(
    val tab: TabLayout.Tab
) : BaseFragment(R.layout.fragment_wait_up_clock) {

    /** Item type name to show, "全部" for all. */
    var selItemType = "全部"

    /** Clock type to show, 0 for all. */
    var selClockType = 0

    /** Emits after a row was reordered or cancelled. */
    val sharedFlow = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    private var adapter: BaseQuickAdapter<WaitTech, EasyHolder<WaitTech>>? = null
    /**
     * Every row of the last load; the adapter only ever gets filtered copies, so filters can
     * change without a new request.
     */
    private val data = mutableListOf<WaitTech>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = adapterCreate(R.layout.item_layout_waiting_tech, data) {
            onHasItem(WaitingTechItemBinder(this, this@WaitingTechFragment))
        }.withRecyclerView(view.findViewById<RecyclerView>(R.id.view_list))
        view.findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener { loadData() }
        loadData()
    }

    private fun loadData() {
        sub(netClient.getEqualityOrderList()) {
            // Clearing first makes each load replace the rows; a null retData or list leaves it
            // empty, and the tab reads 等位(0).
            data.clear()
            data.addAll(retData?.waitTechList ?: emptyList())
            filterData()
            // view may already be gone when the reply arrives, hence the safe call.
            view?.findViewById<SmartRefreshLayout>(R.id.view_refresh)?.finishRefresh()
        }
    }

    fun filterData() {
        // Both conditions must pass, e.g. "全部" with clockType 2 keeps rows of any item type whose
        // clockType is 2.
        val tmpData = data.filter {
            (selItemType == "全部" || it.itemTypeName == selItemType) &&
                (selClockType == 0 || it.clockType == selClockType)
        }
        tab.text = "等位(${tmpData.size})"
        adapter?.setList(tmpData)
    }
}
