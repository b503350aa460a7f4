/*
 * Shows people with roles in two tabs split by deptId 1 and 2, loading the full list from the
 * network into originDataList and filtering a copy for each tab on every render. The debounced
 * search field, the search button and a finished load all end in renderUi, which refilters the
 * cached list. The edit button passes the selected tab's shown codes and its deptId to the edit
 * screen. Bus messages with code 1021 patch one cached entry in place.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import com.lihang.ShadowLayout
import com.torvivo.www.ActionManagerRole
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonRoleModel
import com.torvivo.www.net.model.RetPersonRoleModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.getChangeFlow
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.toArrayList
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ManagerRoleActivity : BaseActivity(R.layout.activity_manager_role) {
    /**
     * Order matters: renderUi sends deptId 1 rows to index 0 and deptId 2 rows to index 1,
     * matching the tab titles in pagerItems.
     */
    private val fragments = mutableListOf<ManagerRoleFragment>()
    /**
     * Unfiltered cache from the last load; the fragments only ever receive filtered copies of it.
     */
    val originDataList = mutableListOf<PersonRoleModel>()
    /**
     * An empty key disables filtering; set from the debounced search field.
     */
    var searchKey = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pushes the action bar below the status bar by using the status bar height as its top
        // margin.
        val layoutParams = findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = StatusBarUtil.shared().getStatusBarHeight(this@ManagerRoleActivity)
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = layoutParams
        findViewById<AppCompatTextView>(R.id.view_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }
        lifecycleScope.launchWhenCreated {
            // Typing "138" quickly renders once, after 250 ms without further changes.
            findViewById<AppCompatEditText>(R.id.view_search).getChangeFlow().debounce(250)
                .collectLatest {
                    searchKey = it
                    renderUi()
                }
        }
        // Renders again with the current searchKey, without waiting for the debounce.
        findViewById<ShadowLayout>(R.id.layout_search).onClick {
            renderUi()
        }
        findViewById<AppCompatTextView>(R.id.view_edit).onClick {
            val mBundle = Bundle()
            val tabLayout = findViewById<TabLayout>(R.id.layoutTab)
            // The edit screen gets the selected tab's dataList codes as excludeList, plus that
            // tab's deptId.
            mBundle.putStringArrayList("excludeList",
                fragments[tabLayout.selectedTabPosition].dataList.map { it.personCode.getOe() }
                    .toArrayList())
            mBundle.putInt("deptId",
                fragments[tabLayout.selectedTabPosition].deptId)
            jump(ManagerRoleEditActivity::class.java, mBundle)
        }
        fragments.add(ManagerRoleFragment(1))
        fragments.add(ManagerRoleFragment(2))
        // A limit above the page count keeps both pages alive, so renderUi can reach either
        // fragment.
        findViewById<ViewPager2>(R.id.layoutPager).offscreenPageLimit = 3
        val pagerItems = mapOf(
            "楼面" to fragments[0],
            "技师" to fragments[1],
        )
        withViewPager(pagerItems,
            findViewById<ViewPager2>(R.id.layoutPager),
            findViewById<TabLayout>(R.id.layoutTab))
        findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener {
            // autoRefresh fires the listener above, so the first load runs through the refresh
            // spinner.
            loadData()
        };findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
        // Replace an edited person in the list when the edit screen reports a change
        val code = 1021
        bus.busReceiver.onEach {
            if (it.code == code) {
                val action = it.msg?.let { msg ->
                    GSON.fromJson<ActionManagerRole>(msg, object : TypeToken<ActionManagerRole>() {}.type)
                }
                if (action != null) {
                    // Matches by personCode and replaces the first hit; codes not in the cache are
                    // ignored, not added.
                    val index = originDataList.indexOfFirst {
                        it.personCode == action.itemData?.personCode
                    }
                    if (index != -1) {
                        originDataList[index] = action.itemData!!
                    }
                }
            }
        }.launchIn(lifecycleScope)
    }

    fun loadData() {
        // A null result leaves the cache empty; finishRefresh stops the spinner started by
        // autoRefresh or a pull.
        fun completeLoad(it: RetPersonRoleModel?) {
            originDataList.clear()
            originDataList.addAll(it?.rolePersonList ?: listOf())
            renderUi()
            findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
        }
        sub(netClient.getRolePersonList()) {
            completeLoad(retData)
        }
    }

    internal fun renderUi() {
        // Rows whose deptId is neither 1 nor 2 appear in no tab. With key "138", a person with
        // phone "13800001111" is kept; a person with null code and phone is kept only when the key
        // is empty.
        fragments[0].renderUi(originDataList.filter {
            it.deptId == 1
        }
            .filter { isEmpty(searchKey) || it.personCode?.contains(searchKey) == true || it.personPhone?.contains(
                searchKey) == true }
        )
        fragments[1].renderUi(originDataList.filter {
            it.deptId == 2
        }
            .filter { isEmpty(searchKey) || it.personCode?.contains(searchKey) == true || it.personPhone?.contains(
                searchKey) == true })
    }
}
