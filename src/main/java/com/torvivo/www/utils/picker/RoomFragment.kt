/*
 * Shows a held list of rooms in a grid and lets the user pick one. A click pushes the room into
 * the shared selected flow. The fragment also listens to that same flow, stores the picked room's
 * id in a local variable and redraws every row, so only the matching row shows its selected mark.
 * loadData narrows the list by room code, and update copies fresh text fields into the held room
 * objects in place.
 */
package com.torvivo.www.utils.picker

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.themes.ThemeRoomUtil
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.appShp
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.withRecyclerView
import kotlinx.android.synthetic.main.simple_rv_grid_3.*
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onEach

class RoomFragment(
    val selected:MutableSharedFlow<RoomModel>,
    val data:List<RoomModel>
):BaseFragment(R.layout.simple_rv_grid_3) {
    // The system re-creates a page with no arguments when the screen is recreated; the picker
    // dialog is gone by then, so the page holds nothing.
    constructor() : this(MutableSharedFlow(), emptyList())

    /**
     * Null until onViewCreated builds it, so loadData and update do nothing if called before the
     * view exists.
     */
    private var adapter:BaseQuickAdapter<RoomModel, EasyHolder<RoomModel>>? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dark mode is read once here, so a later change to the stored value shows only after the
        // view is created again.
        val isDark = requireContext().appShp.getInt("key_deep_mode", 0) == 1
        // Shared by the row binder and the selection listener below; it stays null until the first
        // selection arrives, so no row is marked at first.
        var selectedId:String? = null
        adapter = adapterCreate<RoomModel>(
            R.layout.item_room, emptyList(), R.layout.empty_room
        ) {
            onHasItem {
                setVisible(R.id.item_room_selected, selectedId == roomId)
                setText(R.id.item_room_name, roomName ?: "")
                setText(R.id.item_room_status, roomStateName ?: "")
                setText(R.id.item_room_type, roomTypeName ?: "")
                // A null count shows as empty text rather than the word null.
                setText(R.id.item_room_cap, (totalNum ?: "").toString())

                setTextColor(
                    R.id.item_room_name,
                    ThemeRoomUtil.shared().roomCodeTxtColor(isDark, roomState)
                )
                setTextColor(
                    R.id.item_room_status,
                    ThemeRoomUtil.shared().roomStatusTxtColor(isDark, roomState)
                )
                setTextColor(
                    R.id.item_room_type,
                    ThemeRoomUtil.shared().roomTypeTxtColor(isDark, roomState)
                )
                setBackgroundDrawable(
                    R.id.item_room_bg, ThemeRoomUtil.shared().roomBg(isDark, roomState)
                )
            }
            onItemClick {
                selected.tryEmit(item)
            }
        }.withRecyclerView(simple_rv_grid_3.apply {
            // With no animator, rows refreshed by a selection or by update redraw directly,
            // without a change animation.
            itemAnimator = null
        })

        // Must run after the adapter is built, since it fills that adapter; with no key every room
        // is shown.
        loadData()

        sub(
            selected.onEach {
                selectedId = it.roomId
            }.onEach {
                adapter?.notifyDataSetChanged()
            }
        )
    }

    fun loadData(key:String? = null) {
        adapter?.setNewInstance(
            data.filter {
                // A null key keeps every room; with key "10", a room whose code is "A101" stays.
                key?.let { k ->
                    it.roomCode?.contains(k).oe
                }?: true
            }.toMutableList()
        )
    }

    fun update(d:List<RoomModel>) {
        // Rooms are matched by roomId and changed in place, so the same objects held by the
        // adapter show the new text when rebound; the room state, and the colours drawn from it,
        // are not copied.
        d.forEach { n ->
            data.forEachIndexed { i, o ->
                if (o.roomId == n.roomId) {
                    o.roomName = n.roomName
                    o.roomStateName = n.roomStateName
                    o.roomTypeName = n.roomTypeName
                    o.totalNum = n.totalNum
                }
                adapter?.notifyItemChanged(i)
            }
        }
    }

}
