/*
 * Handles an item-type pick: stores the type on the fragment, with null replaced by the catch-all
 * value, labels view_item_type (the catch-all gets its own longer text), refilters, then finishes
 * any pull-to-refresh still running.
 */
package com.torvivo.www.ui.fragment

import androidx.appcompat.widget.AppCompatTextView
import com.torvivo.www.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

internal class ItemTypeChangeHandler(private val fragment: WaitingTechFragment) :
    Function1<String?, Unit> {
    override fun invoke(type: String?) {
        fragment.selItemType = type ?: "全部"
        fragment.requireView()
            .findViewById<AppCompatTextView>(R.id.view_item_type).text =
            if (fragment.selItemType == "全部") "全部项目类型" else fragment.selItemType
        fragment.filterData()
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
    }
}
