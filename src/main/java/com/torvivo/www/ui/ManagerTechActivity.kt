/*
 * Shows a person list in three tabs: every entry, entries with isJob true, and entries with isJob
 * false. Each tab can be narrowed by a search key. Pull-to-refresh calls loadData, which rebuilds
 * originDataList from the network response. Typing in the search field, the search button and each
 * load all call renderUi, which filters that list for each ManagerTechFragment. Bus messages with
 * code 1020 replace a stored entry in place.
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
import com.torvivo.www.ActionManagerPerson
import com.torvivo.www.R
import com.torvivo.www.net.model.ResPersonListModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.changeFlow
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.onClick
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ManagerTechActivity : BaseActivity(R.layout.activity_manager_tech) {

    /**
     * renderUi depends on this order: index 0 is all entries, 1 is isJob true, 2 is isJob false.
     */
    private val fragments: MutableList<BaseFragment> = mutableListOf()

    /**
     * Holds only the primary entries (isMajor 1); secondary entries live in their primary's
     * extraList.
     */
    val originDataList = mutableListOf<RetDataPerson>()

    /**
     * An empty key matches everything; otherwise it is matched as a substring of code or phone.
     */
    var searchKey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<RelativeLayout>(R.id.layoutActionBar).run {
            // Pushes the action bar down by the status bar height so the two do not overlap.
            val lP = this.layoutParams as ViewGroup.MarginLayoutParams
            lP.topMargin = StatusBarUtil.shared().getStatusBarHeight(this@ManagerTechActivity)
            layoutParams = lP
        }

        findViewById<AppCompatTextView>(R.id.view_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        // Typing quickly yields one render after 250 ms without changes; collectLatest drops work
        // for a key that has already been replaced.
        lifecycleScope.launchWhenCreated {
            findViewById<AppCompatEditText>(R.id.view_search)
                .changeFlow
                .debounce(250)
                .collectLatest {
                    searchKey = it
                    renderUi()
                }
        }
        findViewById<ShadowLayout>(R.id.layout_search).onClick {
            renderUi()
        }
        findViewById<AppCompatTextView>(R.id.view_edit).onClick {
            jump(ManagerTechEditActivity::class.java)
        }

        fragments.add(ManagerTechFragment())
        fragments.add(ManagerTechFragment())
        fragments.add(ManagerTechFragment())

        findViewById<ViewPager2>(R.id.layoutPager).apply {
            // A limit of 3 keeps all three pages alive on either side of the current one.
            offscreenPageLimit = 3
        }

        val map = mapOf(
            "全部" to fragments[0],
            "在职" to fragments[1],
            "离职" to fragments[2],
        )

        withViewPager(map, findViewById<ViewPager2>(R.id.layoutPager), findViewById<TabLayout>(R.id.layoutTab))

        findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener {
            loadData()
        }

        // Starts the first load by firing the refresh listener above.
        findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()

        // Replace the matching person with the edited data sent on the bus
        bus.busReceiver.onEach {
            // A null msg, a null parse result or a code with no match (index -1) leaves the list
            // unchanged.
            if (it.code == 1020) {
                val action = GSON.fromJson<ActionManagerPerson?>(
                    it.msg ?: return@onEach,
                    object : TypeToken<ActionManagerPerson>() {}.type
                ) ?: return@onEach
                originDataList.indexOfFirst {
                    it.code == action.itemData?.code
                }.let { index ->
                    if (index != -1) {
                        originDataList[index] = action.itemData!!
                    }
                }
            }
        }.launchIn(lifecycleScope)
    }

    fun loadData() {
        // Clears and rebuilds the list, so a null result ends with an empty list. A secondary
        // entry with code "A" is added to the extraList of the primary with code "A"; a secondary
        // with no matching primary is dropped.
        val completeLoad: (ResPersonListModel?) -> Unit = { result ->
            originDataList.clear()
            originDataList.addAll(result?.retData?.filter { it.isMajor == 1 } ?: emptyList())
            // Secondary entries are attached to the primary entry with the same code
            result?.retData?.filter { it.isMajor == 2 }?.forEach { item ->
                originDataList.firstOrNull { it.code == item.code }?.extraList?.add(item)
            }
            renderUi()
            findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
        }
        // The response is the receiver inside sub, so this is passed on to completeLoad.
        netClient.getPersonListWith(2, 2)
            .sub {
                completeLoad(this)
            }
    }

    fun renderUi() {
        (fragments[0] as ManagerTechFragment).renderUi(
            originDataList.filter {
                // With key "138", an entry whose phone is "13800" matches. An entry whose code and
                // phone are both null matches only when the key is empty.
                isEmpty(searchKey) == true ||
                        it.code?.contains(searchKey) == true ||
                        it.phone?.contains(searchKey) == true
            }
        )
        (fragments[1] as ManagerTechFragment).renderUi(
            originDataList
                .filter { it.isJob == true }
                .filter {
                    isEmpty(searchKey) == true ||
                            it.code?.contains(searchKey) == true ||
                            it.phone?.contains(searchKey) == true
                }
        )
        (fragments[2] as ManagerTechFragment).renderUi(
            originDataList
                .filter { it.isJob == false }
                .filter {
                    // An entry with isJob null fails both isJob checks, so it appears only in the
                    // first tab.
                    isEmpty(searchKey) == true ||
                            it.code?.contains(searchKey) == true ||
                            it.phone?.contains(searchKey) == true
                }
        )
    }
}
