/*
 * Shows dialog pickers for choosing hotel rooms: a checkable grid for linking several rooms to one
 * room code, and a tabbed single-choice picker grouped by room type. Both load the organisation's
 * room list over the network, then keep it current from socket pushes of request type 1, filter it
 * by room state and excluded codes, and narrow what is shown with a search box debounced by 300
 * ms. The linked picker keeps one master list whose check flags feed the submit callback, while
 * the single picker passes the tapped room through a shared flow that calls the callback and
 * closes the dialog.
 */
package com.torvivo.www.utils.picker

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.torvivo.www.R
import com.torvivo.www.net.filterBase
import com.torvivo.www.themes.ThemeRoomUtil
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.appShp
import com.torvivo.www.utils.changeFlow
import com.torvivo.www.utils.checkMultiple
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.jsonStr
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * States 4, 6 and 8 each map to their own background and every other value falls back to bg_none;
 * for example 6.roomBg gives bg_room_state_6.
 */
private val Int.roomBg: Int
    get() = when (this) {
        4 -> R.drawable.bg_room_state_4
        6 -> R.drawable.bg_room_state_6
        8 -> R.drawable.bg_room_state_8
        else -> R.drawable.bg_none
    }

/**
 * Rooms with code `code` are left out, rooms in `has` start checked, and only states listed in
 * `want` are kept, so an empty `want` shows no rooms; `block` receives the checked rooms on
 * submit.
 */
fun BaseActivity.pickerRoomForLinked(code: String, has: List<String>, want: List<Int>, block: (List<RoomModel>) -> Unit) {
    pickerTitle(R.layout.simple_rv_grid_3, "联房", 500.dp) {
        val data = mutableListOf<CheckRoomModel>()
        val adapter = adapterCreate<CheckRoomModel>(R.layout.item_link, emptyList()) {
            onHasItem {
                // The dark-mode flag is read on every bind, and the value 1 selects the dark
                // colours.
                val isDark = this@pickerRoomForLinked.appShp.getInt("key_deep_mode", 0) == 1
                val status = room.roomState.oe
                setText(R.id.item_linked_code, room.roomCode)
                setText(R.id.item_linked_status, room.roomStateName)
                setText(R.id.item_linked_type, room.roomTypeName)
                setText(R.id.item_linked_num, String.format("%d", room.bedCount))
                setTextColor(R.id.item_linked_code, ThemeRoomUtil.shared().roomStatusTxtColor(isDark, status))
                setTextColor(R.id.item_linked_status, ThemeRoomUtil.shared().roomStatusTxtColor(isDark, status))
                setTextColor(R.id.item_linked_type, ThemeRoomUtil.shared().roomStatusTxtColor(isDark, status))
                setBackgroundDrawable(R.id.item_linked_layout, ThemeRoomUtil.shared().roomBg(isDark, status))
                setVisible(R.id.item_linked_check, checked)
            }
            // The reported count is taken over the whole master list, so checked rooms hidden by
            // the search still count.
            onItemClick {
                checkMultiple()
                this@pickerTitle.onChange(data.count { it.checked })
            }
        }.withRecyclerView(findDialogView<RecyclerView>(com.mxkl.sass.R.id.simple_rv_grid_3))
        // Shows only the rooms whose code contains the search text
        val loadData = { filter: String? ->
            val filtered = data.filter {
                // A null filter keeps every room; the filter "30" keeps 301 and 1302 but not 310.
                if (filter != null) it.room.roomCode?.contains(filter).oe else true
            }
            adapter.setNewInstance(filtered.toMutableList())
        }
        val viewSearch = findDialogView<EditText>(com.mxkl.sass.R.id.view_search)
        viewSearch.visibility = View.VISIBLE
        // Only text left unchanged for 300 ms is applied, and collectLatest drops an older filter
        // run when newer text arrives.
        dialog.dialogScope.launch {
            viewSearch.changeFlow
                .debounce(300)
                .collectLatest { filter -> loadData(filter) }
        }
        // Socket pushes of request type 1 carry the full room list
        socketClient.filterBase.onEach {
            if (it.requestType == 1) {
                it.retData?.let { json ->
                    GSON.fromJson<List<LinkedTreeMap<String, Any>>>(json, object : TypeToken<List<LinkedTreeMap<String, Any>>>() {}.type)
                }?.let { retData ->
                    if (it.isAll == true) {
                        // Rooms already listed keep their current check state across the push.
                        val prevChecked = data.associate { it.room.roomCode to it.checked }
                        // The snapshot is taken before clearing, because afterwards the old check
                        // states would be gone.
                        data.clear()
                        val arr = retData.map { GSON.fromJson<RoomModel>(it.jsonStr, object : TypeToken<RoomModel>() {}.type) }
                            .filter { it.roomState in want }
                            .filterNot { it.roomCode == code }
                            .map { CheckRoomModel(it, prevChecked[it.roomCode] ?: (it.roomCode in has)) }
                        data.addAll(arr)
                        // The current search text is reapplied so a refresh does not undo the
                        // user's filter.
                        loadData(viewSearch.text.toString())
                    }
                }
            }
        }.launchIn(dialog.dialogScope)

        onSubmitDismiss {
            // This reads the master list, not the filtered one, so checked rooms hidden by the
            // search are still returned.
            val newLinked = data.filter { it.checked }
            block(newLinked.map { it.room })
        }

        // The initial load sets check states only from `has`, so if it arrives after a socket
        // push, checks made in between are discarded.
        sub(netClient.getOrgRoomList()) {
            data.clear()
            val arr = retData?.map { GSON.fromJson<RoomModel>(it.jsonStr, object : TypeToken<RoomModel>() {}.type) }
                ?.filter { it.roomState in want }
                ?.filterNot { it.roomCode == code }
                ?.map { CheckRoomModel(it, it.roomCode in has) } ?: emptyList()
            data.addAll(arr)

            loadData(viewSearch.text.toString())
        }
    }
}


/**
 * This returns the host activity either way, and shows the picker only when that activity is a
 * BaseActivity.
 */
fun Fragment.pickerRoom(
    wanted: List<Int> = listOf(),
    filterRoom: List<String> = listOf(),
    block: (RoomModel) -> Unit
) = requireActivity().let { ctx ->
    (ctx as? BaseActivity)?.pickerRoom(wanted, filterRoom, "选择房间", block)
    ctx
}

/**
 * The picked room is rebuilt from its JSON form before it reaches `block`.
 */
fun BaseActivity.pickerRoomModel(wanted: IntArray, filterRoom: List<String> = listOf(), block: (RoomModel) -> Unit) = pickerRoom(wanted.toList(), filterRoom, "选择房间") {
    block(GSON.fromJson(it.jsonStr, object : TypeToken<RoomModel>() {}.type))
}

fun BaseActivity.pickerRoom(
    wanted: List<Int> = listOf(),
    filterRoom: List<String> = listOf(),
    title: String = "选择房间",
    block: (RoomModel) -> Unit
) {
    // This holds the last picked room for the dialog's second callback.
    var selectedRoomInfo: RoomModel? = null
    dialogPickerTab(
        title, { onInit ->
            var fragments = listOf<Pair<String, RoomFragment>>()
            // Every tab shares this flow; each room it receives is stored, passed to `block`, and
            // then the dialog is dismissed.
            val selected = MutableSharedFlow<RoomModel>(5, 5, BufferOverflow.SUSPEND)
            selected.onEach {
                selectedRoomInfo = it
                block.invoke(it)
                dismiss()
            }.launchIn(dialog.dialogScope)
            val viewSearch = findDialogView<EditText>(R.id.picker_search)
            viewSearch.hint = "搜索房间号"
            viewSearch.visibility = View.VISIBLE
            // `fragments` is read on every emission, so after the tabs are rebuilt the search
            // reaches the new tabs.
            dialog.dialogScope.launch {
                viewSearch.changeFlow
                    .debounce(300)
                    .collectLatest { filter ->
                        fragments.forEach {
                            it.second.loadData(filter)
                        }
                    }
            }
            // Socket pushes of request type 1 either rebuild the tabs or refresh their rooms
            socketClient.filterBase.onEach {
                if (it.requestType == 1) {
                    it.retData?.let { json ->
                        GSON.fromJson<List<LinkedTreeMap<String, Any>>>(json, object : TypeToken<List<LinkedTreeMap<String, Any>>>() {}.type)
                    }?.let { retData ->
                        val arr = retData.map { GSON.fromJson<RoomModel>(it.jsonStr, object : TypeToken<RoomModel>() {}.type) }
                            .filter { wanted.isEmpty() || it.roomState in wanted }
                            .filterNot { filterRoom.contains(it.roomCode) }
                        if (it.isAll == true) {
                            // Rooms A (standard), B (king) and C (standard) give the tabs 全部 [A,
                            // B, C], standard [A, C] and king [B], with 全部 first because map
                            // addition keeps insertion order.
                            val type = mapOf("全部" to arr) + arr.groupBy { it.roomTypeName }
                            fragments = type.map {
                                Pair(it.key.toString(), RoomFragment(selected, type[it.key] ?: emptyList()))
                            }
                            onInit.invoke(fragments)
                        } else {
                            // On a partial push, the first tab, which is 全部 after a rebuild,
                            // receives every pushed room.
                            fragments.firstOrNull()?.let {
                                it.second.update(arr)
                            }
                            // Each tab then receives only the pushed rooms whose type name equals
                            // its title.
                            fragments.forEach { f ->
                                f.second.update(arr.filter { it.roomTypeName == f.first })
                            }
                        }
                    }
                }
            }.launchIn(dialog.dialogScope)
            // The HTTP result builds the tabs the same way as a full push, and replaces any tabs
            // an earlier push built.
            sub(netClient.getOrgRoomList()) {
                val arr = retData
                    ?.filter { wanted.isEmpty() || it.roomState in wanted }
                    ?.filterNot { filterRoom.contains(it.roomCode) } ?: emptyList()
                val type = mapOf("全部" to arr) + arr.groupBy { it.roomTypeName }
                fragments = type.map { Pair(it.key.toString(), RoomFragment(selected, type[it.key] ?: emptyList())) }
                onInit.invoke(fragments)
            }
        }, {
            // The second callback delivers the last picked room again, if one was picked.
            selectedRoomInfo?.let(block)
        }
    )
}
