/*
 * Loads a list of people from the network and shows it in three pager tabs: everyone, those with
 * isJob true, and those with isJob false. Pull-to-refresh and the initial auto-refresh call
 * loadData, which replaces originDataList and then calls renderUi. renderUi filters that shared
 * list by tab and by searchKey and pushes each result to its fragment. A debounced search field
 * updates searchKey, and bus messages with code 1020 swap an edited person into originDataList.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.gson.reflect.TypeToken
import com.torvivo.www.ActionManagerPerson
import com.torvivo.www.R
import com.torvivo.www.net.model.ResPersonListModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.getChangeFlow
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.onClick
import kotlinx.android.synthetic.main.activity_manager_floor.*
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ManagerFloorActivity : BaseActivity(R.layout.activity_manager_floor) {
  /**
   * Order matters: index 0, 1 and 2 are the tab fragments that renderUi casts and fills.
   */
  private val fragments: MutableList<BaseFragment> = mutableListOf()
  internal var searchKey = ""
  /**
   * The unfiltered list from the last load, which every tab and the search read from.
   */
  internal val originDataList: MutableList<RetDataPerson> = mutableListOf()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    (layoutActionBar.layoutParams as ViewGroup.MarginLayoutParams).apply {
      // Pushes the action bar down by the status bar height so it sits below it.
      topMargin = StatusBarUtil.shared().getStatusBarHeight(this@ManagerFloorActivity)
    }.let {
      layoutActionBar.layoutParams = it
    }

    view_back.onClick {
      onBackPressedDispatcher.onBackPressed()
    }

    //搜索
    lifecycleScope.launchWhenCreated {
      // Waits until typing pauses for 250 ms before re-filtering, and collectLatest drops a stale
      // render.
      view_search.getChangeFlow().debounce(250).collectLatest {
        searchKey = it
        renderUi()
      }
    }

    layout_search.onClick {
      renderUi()
    }

    view_edit.onClick {
      jump(ManagerFloorEditActivity::class.java)
    }
    fragments.apply {
      add(ManagerFloorFragment())
      add(ManagerFloorFragment())
      add(ManagerFloorFragment())
    }

    // A limit of 3 with three pages keeps every fragment alive off screen.
    layoutPager.offscreenPageLimit = 3
    mapOf(
      "全部" to fragments[0],
      "在职" to fragments[1],
      "离职" to fragments[2]
    ).withViewPager(layoutPager, layoutTab)

    view_refresh.apply {
      setOnRefreshListener {
        loadData()
      }
    }.autoRefresh()

    // Replace an edited person in the list when the edit screen posts an update
    bus.busReceiver.onEach {
      if (it.code == 1020) {
        it.msg?.let { msg ->
          GSON.fromJson<ActionManagerPerson>(msg, object : TypeToken<ActionManagerPerson>() {}.type)?.let { actionPerson ->
            originDataList.indexOfFirst { item -> item.code == actionPerson.itemData?.code }.let { index ->
              if (index != -1) {
                // Matches on code. With no match, index is -1 and nothing changes, and the tabs
                // only show the new data on the next renderUi.
                originDataList[index] = actionPerson.itemData!!
              }
            }
          }
        }
      }
    }.launchIn(lifecycleScope)
  }

  fun loadData() {
    val completeLoad = { result: ResPersonListModel? ->
      originDataList.clear()
      originDataList.addAll(result?.retData ?: emptyList())
      renderUi()
      view_refresh.finishRefresh()
    }
    // Both the pull listener and autoRefresh land here, and completeLoad stops the spinner after
    // each reply.
    sub(netClient.getPersonListWith(1, 2)) {
      completeLoad(this)
    }
  }

  internal fun renderUi() {
    (fragments[0] as ManagerFloorFragment).renderUi(originDataList.filter {
      // Keeps a person when searchKey is empty or when code or phone contains it. A null field
      // never matches.
      isEmpty(searchKey) ||
        it.code?.contains(searchKey) == true ||
        it.phone?.contains(searchKey) == true
    })

    (fragments[1] as ManagerFloorFragment).renderUi(originDataList.filter { it.isJob == true }.filter {
      isEmpty(searchKey) ||
        it.code?.contains(searchKey) == true ||
        it.phone?.contains(searchKey) == true
    })

    (fragments[2] as ManagerFloorFragment).renderUi(originDataList.filter { it.isJob == false }.filter {
      isEmpty(searchKey) ||
        it.code?.contains(searchKey) == true ||
        it.phone?.contains(searchKey) == true
    })
  }

}
