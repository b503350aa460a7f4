/*
 * Shows groups of linked rooms in a refreshable list, each group holding a grid of its rooms. The
 * user can split a group, drop one room, add rooms to a group or link new rooms into a new group.
 * loadData fetches the groups and builds both adapters, and every change goes through
 * netClient.roomLink with a link flag and the room list to send. Local lists change only after
 * isSuccess. A mutable list of every linked room code is built on each load, shared by all
 * handlers and passed to pickerRoom, so rooms already in a group are not offered again.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.LinkRoom
import com.torvivo.www.net.model.ReqRoomLinkModel
import com.torvivo.www.net.model.ResRoomLinkModel
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.CheckModel
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkMultiple
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getOrEmpty
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.pickerTitle
import com.torvivo.www.utils.withGrid
import com.torvivo.www.utils.withRecyclerView

class LinkedRoomFragment : BaseFragment(R.layout.fragment_linked_room) {

    /**
     * Loads once when the view is created and again on each pull-to-refresh.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
        view.findViewById<SwipeRefreshLayout>(R.id.view_refresh)
            .setOnRefreshListener { loadData() }
    }

    /**
     * Each call rebuilds both adapters and rebinds the new-link button from the fresh response, so
     * lists from an earlier load are replaced.
     */
    private fun loadData() {
        sub(netClient.roomLinkList()) {
            // Flattens the groups into room codes, skipping null groups, null entries and null
            // codes; for example, groups [[A,B],[C,D,E]] give [A,B,C,D,E].
            val has = retData?.mapNotNull { it?.mapNotNull { it?.code } }?.flatten().orEmpty().toMutableList()
            val adapter = adapterCreate(R.layout.item_linked_room_rv, retData?.filterNotNull(), R.layout.empty_data_img2) {
                val out = this
                onHasItem group@{
                    // Converts this group's rooms to request entries; this list is fixed for the
                    // bind and is what the split-all request sends.
                    val subRooms = this.map { LinkRoom(roomCode = it?.code, roomId = it?.id) }
                    setText(R.id.item_linked_room_title, this.mapNotNull { it?.code }.joinToString("-"))

                    setClick(R.id.item_linked_room_chai) {
                        dialog("是否拆分全部") {
                            val request = ReqRoomLinkModel(me)
                            request.link = false
                            request.linkRoomList = subRooms
                            // The split-all request sends link=false with every room of the group;
                            // on success those codes leave the shared list and the whole group row
                            // is removed.
                            sub(netClient.roomLink(request).dialogProgress(me)) {
                                if (isSuccess(me)) {
                                    has.removeAll(subRooms.mapNotNull { it.roomCode })
                                    removeItem()
                                }
                            }
                        }
                    }

                    // the trailing "close" entry is the slot for adding rooms
                    adapterCreate(R.layout.item_linked_room_item, subRooms.plus(LinkRoom("close"))) {
                        onHasItem {
                            setText(R.id.item_linked_room_code, roomCode)

                            setClick(R.id.item_linked_room_close) {
                                dialog("是否移出房间") {
                                    // The size counts the trailing "close" entry, so 3 or fewer
                                    // means at most two real rooms. Removing one would leave a
                                    // group of one, so the whole group is unlinked instead and the
                                    // outer row is removed through out.
                                    if (this@adapterCreate.data.size <= 3) {
                                        val request = ReqRoomLinkModel(me)
                                        request.link = false
                                        request.linkRoomList = this@adapterCreate.data.filter { it.roomCode != "close" }
                                        sub(netClient.roomLink(request).dialogProgress(me)) {
                                            if (isSuccess(me)) {
                                                has.removeAll(this@adapterCreate.data.filter { it.roomCode != "close" }.mapNotNull { it.roomCode })
                                                out.removeItem()
                                            }
                                        }

                                    } else {
                                        // With more rooms, the group is sent again with link=true,
                                        // listing the remaining rooms without this one; for
                                        // example, [A,B,C,close] with B removed sends [A,C].
                                        val request = ReqRoomLinkModel(me)
                                        request.link = true
                                        request.linkRoomList =
                                            this@adapterCreate.data.filter { it != item && it.roomCode != "close" }
                                        sub(netClient.roomLink(request).dialogProgress(me)) {
                                            if (isSuccess(me)) {
                                                has.remove(roomCode)
                                                removeItem()
                                            }
                                        }

                                    }
                                }
                            }
                            // The "close" entry shows only the add button; real rooms show their
                            // code and a remove button.
                            setVisible(R.id.item_linked_room_close, roomCode != "close")
                            setVisible(R.id.item_linked_room_code, roomCode != "close")
                            setVisible(R.id.item_linked_room_add, roomCode == "close")

                            setClick(R.id.item_linked_room_add) {
                                pickerRoom(has) {
                                    val links = it.map { LinkRoom(roomId = it.roomId, roomCode = it.roomCode) }

                                    val request = ReqRoomLinkModel(me)
                                    request.link = true
                                    // The request lists the picked rooms plus all current real
                                    // rooms, so the whole enlarged group is sent at once.
                                    request.linkRoomList = links + this@adapterCreate.data.filter { it.roomCode != "close" }
                                    sub(netClient.roomLink(request).dialogProgress(me)) {
                                        if (isSuccess(me)) {
                                            // Inserting at size - 1 places the new rooms before
                                            // the "close" entry, which keeps the add slot last.
                                            this@adapterCreate.adapter?.addData(this@adapterCreate.data.size - 1, links)
                                            has.addAll(it.mapNotNull { it.roomCode })
                                        }
                                    }
                                }
                            }
                        }
                    }.withRecyclerView(withGrid(getView(R.id.item_linked_room_rv) as RecyclerView, 3))
                }
            }

            // Starts a new group; the picker leaves out rooms already listed in has.
            requireView().findViewById<Button>(R.id.linked_new).onClick {
                pickerRoom(has) {
                    // A group needs at least two rooms, so a smaller pick ends with a toast and no
                    // request.
                    if (it.size < 2) {
                        showToast("联房至少需要2个房间")
                        return@pickerRoom
                    }

                    val links = it.map { LinkRoom(roomId = it.roomId, roomCode = it.roomCode) }

                    dialog("确认联房[${links.joinToString(",") { it.roomCode.getOrEmpty() }}]") {
                        val request = ReqRoomLinkModel(me)
                        request.link = true
                        request.linkRoomList = links
                        sub(netClient.roomLink(request).dialogProgress(me)) {
                            if (isSuccess(me)) {
                                // On success the picked rooms are appended to the outer list as a
                                // new group, and their codes join has.
                                adapter.addData(links.map {
                                    ResRoomLinkModel.RetData().apply {
                                        code = it.roomCode
                                        id = it.roomId
                                    }
                                })
                                has.addAll(links.mapNotNull { it.roomCode })
                            }
                        }
                    }
                }
            }
            adapter.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.linked_room_rv))
            // Stops the refresh spinner once the list response has been handled.
            requireView().findViewById<SwipeRefreshLayout>(R.id.view_refresh).isRefreshing = false
        }
    }

    /**
     * Opens a room picker in a 400dp dialog, loads the organisation's rooms and, after a second
     * confirmation, calls block with the checked rooms.
     */
    fun pickerRoom(has: List<String>, block: (List<RoomModel>) -> Unit) {
        pickerTitle(R.layout.picker_linked, "联房", getDp(400)) {
            val rv = findDialogView<RecyclerView>(R.id.picker_linked_rv)
            val progress = findDialogView<View>(R.id.picker_linked_progress)
            // The grid stays hidden and the progress view stays shown until the room list arrives;
            // onBack hides the progress view.
            rv.visibility = View.GONE
            progress.isVisible = true

            sub(netClient.getOrgRoomList().onBack { progress.visibility = View.GONE }) {
                rv.visibility = View.VISIBLE
                // Rooms whose roomState is 1, 3, 5 or 7 and rooms whose code is in has are left
                // out, and each remaining room is wrapped in a CheckModel so it can be selected.
                val adapter = adapterCreate(R.layout.item_linked_room, retData
                    ?.filterNotNull()
                    ?.filter { it.roomState !in listOf(1, 3, 5, 7) }
                    ?.filter { it.roomCode !in has }
                    ?.map { CheckModel(it) }) {
                    onHasItem {
                        setText(R.id.item_linked_room_tv, this.model.roomCode)
                        setSelected(R.id.item_linked_room_tv, this.checked)
                    }
                    // Taps go to checkMultiple, and the checked flag is what the submit step
                    // reads.
                    onItemClick {
                        checkMultiple(this)
                    }
                }

                // On submit the checked models are collected in list order and shown in a
                // confirmation dialog. block runs only if that dialog is accepted, and it gets an
                // empty list when nothing was checked.
                onSubmitDismiss {
                    val ret = adapter.data.filter { it.checked }.map { it.model }
                    dialog("确认联房【%s】".format(ret.map { it.roomCode }.joinToString("、"))) {
                        block(ret)
                    }
                }

                // Uses four columns here, against three for the rooms inside a group.
                adapter.withRecyclerView(withGrid(rv, 4))
            }
        }
    }
}
