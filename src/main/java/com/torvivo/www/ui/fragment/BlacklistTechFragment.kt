/*
 * Lists blacklisted people per room and shows the row count in the title of the hosting tab.
 * loadData fetches the rooms, flattens them into one row per person and refills the data list the
 * adapter displays. A successful removal emits true on sharedFlow, whose collector starts a
 * pull-to-refresh that in turn calls loadData. isHidden, set from onHiddenChanged and onResume,
 * decides whether the title carries the count.
 */
package com.torvivo.www.ui.fragment

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.BlackRoomModel
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.delayBy
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import kotlinx.android.synthetic.main.fragment_blacklist_tech.*
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class BlacklistTechFragment(private val tab: TabLayout.Tab) : BaseFragment(R.layout.fragment_blacklist_tech) {
  private var outerAdapter: BaseQuickAdapter<BlackRoomModel, EasyHolder<BlackRoomModel>>? = null
  private var data = mutableListOf<BlackRoomModel>()
  private var isHidden = true
  /**
   * With no replay and one buffered slot, a signal emitted while no collector exists is dropped,
   * and tryEmit returns false while an earlier signal is still unconsumed.
   */
  internal var sharedFlow = MutableSharedFlow<Boolean>(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.SUSPEND)
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val adapter = adapterCreate(R.layout.item_layout_blacklist, data) {
      onHasItem {
        setText(R.id.item_room, getOe(roomCode))
        // Shows the code alone, or the code followed by the name in full-width brackets when a
        // name exists.
        setText(R.id.item_name, if (blackName.isNullOrEmpty()) blackCode
        else blackCode + "（" + blackName + "）")
        setClick(R.id.item_remove) {
          dialog("是否解除限制\n解除限制后，该技师可能会再次安排到原房间") {
            // Sends a single code (an empty string when blackCode is null) with the row's room id,
            // under a progress dialog; on success the flow signal triggers a reload.
            sub(netClient.removeBlack(listOf(this@onHasItem.blackCode ?: ""), this@onHasItem.id).dialogProgress(me)) {
              if (isSuccess(me)) {
                showToast("解除成功")
                sharedFlow.tryEmit(true)
              }
            }
          }
        }
      }
    }

    outerAdapter = adapter.withRecyclerView(view_list)
    view_refresh.setOnRefreshListener {
      loadData()
    }
    sub(sharedFlow) {
      if (this) view_refresh.autoRefresh()
    }
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    isHidden = hidden
    // Becoming visible forces a refresh through delayBy(0); being hidden drops the count from the
    // title.
    if (!hidden) delayBy(0) {
      view_refresh.autoRefresh()
    } else {
      tab.text = "黑名单"
    }
  }

  override fun onResume() {
    super.onResume()
    isHidden = false
  }

  private fun loadData() {
    sub(netClient.getBlackRoomList()) {
      data.clear()
      // Rooms with a null or empty person list are skipped.
      val tmpData = retData?.filter { !it.blackPersonList.isNullOrEmpty() }
      // One row per blacklisted person in each room
      val blackList = arrayListOf<BlackRoomModel>()
      tmpData?.forEach { i ->
        i.blackPersonList?.forEach { j ->
          val model = BlackRoomModel()
          // Each row copies its room's id, which removal later sends back with the person's code;
          // e.g. a room with two people yields two rows sharing id and roomCode.
          model.id = i.id
          model.roomCode = i.roomCode
          model.roomName = i.roomName
          model.roomTypeName = i.roomTypeName
          model.blackCode = j.blackCode
          model.blackName = j.blackName
          blackList.add(model)
        }
      }
      data.addAll(blackList)
      // For example, 3 rows give "黑名单(3)" while visible and plain "黑名单" while hidden.
      tab.text = "黑名单${if (isHidden) "" else "(${data.size})"}"
      outerAdapter?.setEmptyView(R.layout.empty_data_img2)
      outerAdapter?.setList(data)
      view_refresh.finishRefresh()
    }
  }
}
