/*
 * Holds theme-dependent icons and pickerHandCode, a dialog for choosing hand cards. The dialog is
 * filled first by one getHandCardList request and then by socket pushes of type 9. Full lists
 * rebuild the tabs, one per sex text, while partial lists merge into dataList and reload the
 * existing pages. A search field reloads every page with the typed text. On submit, the checked
 * cards from all tabs go to block. tabs and dataList are shared by handleData, the socket
 * collector and the search collector.
 */
package com.torvivo.www.ui.fragment

import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import com.torvivo.www.R
import com.torvivo.www.net.getFilterBase
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.getChangeFlow
import com.torvivo.www.utils.getGSON
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.toArrayList
import com.torvivo.www.utils.withViewPager
import com.torvivo.www.utils.picker.pickerTitle
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Mode 1 selects the white icon variants.
 */
val handCodeImgRes get() = if (isDeepColorMode==1) R.mipmap.icon_hand_code_list_white else R.mipmap.icon_hand_code_list
/**
 * Follows the same mode rule as the hand-code icon.
 */
val handRoomImgRes get() = if (isDeepColorMode==1) R.mipmap.icon_hand_room_white else R.mipmap.icon_hand_room

/**
 * wanted filters by handCardState and null means any state. inRoom adds the room-code condition,
 * and choosed marks already picked cards as checked.
 */
fun FragmentActivity.pickerHandCode(
    wanted: List<Int>? = null,
    inRoom: Boolean? = null,
    choosed: List<HandCardInfo>? = null,
    block: (List<HandCardInfo>) -> Unit
) {
    // Cards without a code are left out here, so they are never pre-checked.
    val choosedCodes = choosed?.mapNotNull { it.code } ?: listOf()
    pickerTitle(R.layout.picker_hand_code_choose, "选择手牌") {
        // Outside a BaseActivity the dialog gets no data or handlers.
        if (this@pickerHandCode is BaseActivity) {
            // Tabs are keyed by sex text and stay null until the first full load.
            var tabs: Map<String, PickerHandCodeFragment>? =
                null
            val dataList =
                arrayListOf<HandCardInfo>()
            val handleData: (List<HandCardInfo>, Boolean) -> Unit = { data, isAll ->
                if (isAll) {
                    dataList.clear()
                    dataList.addAll(data)
                } else {
                    // replace entries whose card code appears in the partial update
                    val mList = dataList.map { i ->
                        data.firstOrNull { it.code == i.code } ?: i
                    }
                    // Merge example: with codes A and B listed and an update holding only B', the
                    // list becomes A and B'. An update code that is not already listed is not
                    // added.
                    dataList.clear()
                    dataList.addAll(mList)
                }
                if (isAll) {
                    // The sort puts sexes 0, 1 and 3 first and is stable. groupBy keeps
                    // first-appearance order, so those sex tabs come first.
                    tabs = dataList.filter {
                        // Reads as wanted == null || (inRoom == null && state in wanted). With
                        // inRoom set, state 1 always passes, and other wanted states pass only
                        // when having a room code matches inRoom.
                        if (wanted == null || inRoom == null && wanted.contains(it.handCardState)) {
                            true
                        } else {
                            // Example: with wanted [1, 2] and inRoom true, a state-1 card always
                            // passes. A state-2 card passes only with a non-empty roomCode,
                            // because isNullOrEmpty gives false and false xor true is true.
                            inRoom != null && ((wanted.filter { i -> i != 1 }
                                .contains(it.handCardState) && (it.roomCode.isNullOrEmpty() xor inRoom)) || wanted.filter { i -> i == 1 }
                                .contains(it.handCardState))
                        }
                    }.sortedBy { !listOf(0, 1, 3).contains(it.sex) }.groupBy { it.getSexText() }
                        .map { (key, list) ->
                            list.forEach { info ->
                                info.checked = choosedCodes.contains(info.code)
                            }
                            key to PickerHandCodeFragment().apply {
                                arguments = Bundle().apply {
                                    // Each page gets its cards as a parcelable list under
                                    // "key_obj".
                                    putParcelableArrayList("key_obj", list.filterNotNull().toArrayList())
                                }
                            }
                        }
                        .toMap()
                    (findDialogView<ViewPager2>(R.id.picker_hand_open_vp)).apply {
                        // Keeps up to three pages on each side of the current one alive.
                        offscreenPageLimit = 3
                    }
                    // Pages come from the map values and titles from the map keys, both in the
                    // map's order, so each tab matches its page.
                    this@pickerHandCode.adapterViewPager(
                        tabs!!.values.toList()
                    ).withViewPager(
                        findDialogView<ViewPager2>(R.id.picker_hand_open_vp),
                        findDialogView<TabLayout>(R.id.picker_hand_open_tab),
                        *tabs!!.keys.toTypedArray()
                    )
                    // Each full load registers this again. tabs is read at submit time, so the
                    // latest tab set is used.
                    onSubmitDismiss {
                        // Returns every checked card across all tabs.
                        block(tabs!!.values.mapNotNull { it.data_2 }.flatten().filter { it.checked })
                    }
                } else {
                    // Partial updates keep the tab set and only reload each page; tabs stay null
                    // until a full load arrives.
                    tabs?.forEach {
                        it.value.load()
                    }
                }
            }
            // hand card lists pushed over the socket with request type 9
            this@pickerHandCode.socketClient.getFilterBase().onEach {
                if (it.requestType == 9) {
                    // A push with a null retData is skipped. Otherwise the JSON is parsed as a
                    // card list, and isAll decides between a full load and a merge.
                    it.retData?.let { json ->
                        getGSON().fromJson<List<HandCardInfo>>(
                            json,
                            object : TypeToken<List<HandCardInfo>>() {}.type
                        )
                    }?.let { list ->
                        handleData(list, it.isAll.getOe())
                    }
                }
            }.launchIn(dialog.dialogScope)
            // Text changes are debounced by 300 ms, so quickly typing "ab" gives a single
            // load("ab"). Before the first full load tabs is null and searches do nothing.
            dialog.dialogScope.launch {
                ((findDialogView<EditText>(R.id.picker_hand_code_search)).getChangeFlow().debounce(300)
                    .collectLatest { t ->
                        tabs?.forEach {
                            it.value.load(t)
                        }
                    })
            }
            // A null retData is treated as an empty full load, which leaves the dialog with no
            // tabs.
            sub(netClient.getHandCardList()) {
                handleData(retData ?: listOf(), true)
            }
        }
    }
}
