/*
 * Shows the organisation's rooms grouped into sections by room type name, each section holding its
 * own nested list of room items. The full list first arrives from getOrgRoomList, and socket
 * messages with requestType 1 later either replace it or update single rooms. Both paths write
 * oldRooms, regroup it and hand the groups to the outer adapter through setNewInstance, so
 * oldRooms is the one state that decides what is shown.
 */
package com.torvivo.www.ui

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.torvivo.www.R
import com.torvivo.www.net.getFilterBase
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.fragment.loadRoomItem
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getGSON
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.onEach

class RoomOrderActivity : BaseActionbarActivity(R.layout.activity_room_order) {

    /**
     * Outer adapter; each item pairs a room type name, which may be null, with the rooms of that
     * type.
     */
    var adapterRoom: BaseQuickAdapter<Pair<String?, List<RoomModel>>, EasyHolder<Pair<String?, List<RoomModel>>>>? =
        null
    var oldRooms: MutableList<RoomModel> = arrayListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitleActivity("钟房管理")

        // oldRooms is still empty here, so the screen starts with no sections until data arrives.
        adapterRoom = adapterCreate(
            R.layout.item_room_section,
            oldRooms.groupBy { it.roomTypeName }.toList()
        ) {
            onHasItem {
                // 分组标题为房型名称
                setText(R.id.item_room_section_title, first?.getStr())

                val rv = getView<RecyclerView>(R.id.item_room_section_rv)
                // A new inner adapter is created and attached to this section's RecyclerView each
                // time the section is bound.
                adapterCreate(
                    R.layout.item_room_manager_room,
                    second,
                ) {
                    onHasItem {
                        loadRoomItem()
                    }
                }.withRecyclerView(rv)
            }
        }.withRecyclerView(findViewById(R.id.room_order_rv))

        sub(getFilterBase(getSocketClient()).onEach {
            // Only requestType 1 messages are read as room lists; all others are ignored.
            if (it.requestType == 1) {
                it.retData?.apply {
                    getGSON().fromJson<List<RoomModel>>(
                        this,
                        object : TypeToken<List<RoomModel>>() {}.type
                    )
                        ?.apply {
                            // In a partial update, only rooms already present are replaced,
                            // matched by roomCode. With oldRooms A1, A2 and an update of A2' and
                            // B9, the result is A1, A2', and B9 is dropped.
                            oldRooms = if (it.isAll == true) {
                                this.toMutableList()
                            } else {
                                // 只替换已有房间中房号相同的项
                                oldRooms.map { ow ->

                                    firstOrNull { pp -> pp.roomCode == ow.roomCode } ?: ow
                                } as MutableList<RoomModel>
                            }

                            // groupBy keeps types in first-appearance order, so sections follow
                            // the order of the rooms.
                            adapterRoom?.setNewInstance(oldRooms.groupBy { roomModel -> roomModel.roomTypeName }
                                .toList().toMutableList())
                        }
                }
            }
        })

        sub(getNetClient().getOrgRoomList()) {
            if (isSuccess()) {
                // A failed response keeps the current list, while a null retData clears it.
                oldRooms = retData?.toMutableList() ?: arrayListOf()
                adapterRoom?.setNewInstance(oldRooms.groupBy { roomModel -> roomModel.roomTypeName }
                    .toList().toMutableList())
            }
        }
    }
}
