/*
 * Shows a searchable list of split-account staff in three tabs. The list is fetched from the
 * network into originDataList, and a preselected staff list arrives through the intent. renderUi
 * then filters the fetched list for each tab by status and by searchKey, and passes each result to
 * its fragment along with the preselected list. A pull-to-refresh reloads the data, and both
 * typing and tapping the search bar re-filter the list already loaded.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.torvivo.www.R
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.SplitAccPersonModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.changeFlow
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.onClick
import kotlinx.android.synthetic.main.activity_manager_acc_split_staff.*
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

class ManagerAccSplitStaffActivity : BaseActivity(R.layout.activity_manager_acc_split_staff) {
    private val fragments: MutableList<BaseFragment> = mutableListOf()
    private val originDataList: MutableList<SplitAccPersonModel> = mutableListOf()
    private val splitAccStaffList: MutableList<SplitAccPersonModel> = mutableListOf()
    var searchKey: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pushes the action bar down by the status bar height so it is not drawn under the status
        // bar.
        layoutActionBar.layoutParams = layoutActionBar.layoutParams!!.apply {
            this as ViewGroup.MarginLayoutParams
            topMargin = StatusBarUtil.shared().getStatusBarHeight(this@ManagerAccSplitStaffActivity)
        }

        view_back.onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        // If the "staffList" extra is missing, splitAccStaffList stays empty.
        intent.getParcelableArrayListExtra<SplitAccPersonModel>("staffList")?.let {
            splitAccStaffList.addAll(it)
        }

        lifecycleScope.launchWhenCreated {
            // Re-filters once typing pauses for 250 ms, and collectLatest drops a render that a
            // newer key overtakes.
            view_search.changeFlow.debounce(250).collectLatest {
                searchKey = it
                renderUi()
            }
        }

        layout_search.onClick {
            renderUi()
        }

        fragments.add(ManagerAccSplitStaffFragment())
        fragments.add(ManagerAccSplitStaffFragment())
        fragments.add(ManagerAccSplitStaffFragment())
        layoutPager.offscreenPageLimit = fragments.size
        // The tab order must match the fragment indexes used in renderUi: index 0 is unfiltered,
        // index 1 keeps status 2, and index 2 keeps status 1.
        withViewPager(mapOf("全部" to fragments[0], "已认证" to fragments[1], "未认证" to fragments[2]), layoutPager, layoutTab)

        view_refresh.setOnRefreshListener {
            loadData()
        }
        // Starts a refresh at once, so the listener above runs loadData on first open.
        view_refresh.autoRefresh()
    }

    fun loadData() {
        // A null result or null retData empties every tab instead of keeping stale rows.
        val completeLoad = { result: ResModel<List<SplitAccPersonModel>>? ->
            originDataList.clear()
            originDataList.addAll(result?.retData ?: listOf())
            renderUi()
            view_refresh.finishRefresh()
        }
        sub(netClient.getSplitAccPersonList()) {
            completeLoad(this)
        }
    }

    fun renderUi() {
        (fragments[0] as ManagerAccSplitStaffFragment).renderUi(originDataList.filter {
            // An empty key keeps every row. Otherwise a row matches on a substring of code or
            // phone, and a null field never matches. For example, key "138" keeps phone
            // "13800001111" even when code is null.
            if (isEmpty(searchKey)) {
                true
            } else {
                (it.code?.contains(searchKey) ?: false) || (it.phone?.contains(searchKey) ?: false)
            }
        }, splitAccStaffList)
        (fragments[1] as ManagerAccSplitStaffFragment).renderUi(originDataList.filter { it.status == 2 }.filter {
            if (isEmpty(searchKey)) {
                true
            } else {
                (it.code?.contains(searchKey) ?: false) || (it.phone?.contains(searchKey) ?: false)
            }
        }, splitAccStaffList)
        (fragments[2] as ManagerAccSplitStaffFragment).renderUi(originDataList.filter { it.status == 1 }.filter {
            if (isEmpty(searchKey)) {
                true
            } else {
                (it.code?.contains(searchKey) ?: false) || (it.phone?.contains(searchKey) ?: false)
            }
        }, splitAccStaffList)
    }
}
