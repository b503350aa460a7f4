/*
 * Shows groups of linked hand-card codes, one comma-joined string per group, and lets the user
 * create, extend, split or shrink groups through handCardLink requests. load() collects
 * HandCardCodeFlow over handList(); each emission builds the outer adapter, an inner grid adapter
 * per group and the new-group button, then ends the swipe refresh. load() runs on view creation,
 * on pull-to-refresh and after some successful requests. pickerHandCard opens a dialog of hand
 * cards loaded by getHandCardList and updated by socket pushes, hiding the codes it is given, and
 * passes the checked cards to its callback on submit.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.torvivo.www.R
import com.torvivo.www.net.filterBase
import com.torvivo.www.net.model.ReqHandCardLinkModel
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.CheckModel
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkMultiple
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.pickerTitle
import com.torvivo.www.utils.withGrid
import com.torvivo.www.utils.withRecyclerView
import kotlinx.android.synthetic.main.fragment_linked_hand_code.*
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class LinkedHandCodeFragment : BaseFragment(R.layout.fragment_linked_hand_code) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        load()

        view_refresh.setOnRefreshListener { load() }
    }

    fun load() {

        // toSet() drops duplicate group strings, so two identical groups show as one row.
        sub(HandCardCodeFlow(netClient.handList())) {

//加载已经联动的

            val adapter = adapterCreate(
                R.layout.item_linked_room_rv, toSet().toList(), R.layout.empty_data_img2
            ) {
                onHasItem {


                    // The row item is a whole group string, such as "A1,A2".
                    setText(R.id.item_linked_room_title, this)

                    setClick(R.id.item_linked_room_chai) {

                        dialog("是否拆分全部") {

                            // Splits the whole group: with outer data ["A1,A2","B1,B2"] and item
                            // "A1,A2", the old list is [A1,A2,B1,B2] and the new list is [A1,A2];
                            // on success only the row is removed, without reloading.
                            val request = ReqHandCardLinkModel(me)

                            request.link = false

                            request.handCardCodeOldList =
                                this@adapterCreate.data.filter { it != "close" }.map { it.split(",") }.flatten()

                            request.handCardCodeList = this@adapterCreate.item?.split(",")


                            sub(netClient.handCardLink(request).dialogProgress(me)) {
                                if (isSuccess(me)) {
                                    this@adapterCreate.removeItem()
                                }
                            }
                        }
                    }

                    // The extra "close" entry is a sentinel rendered as the add button, so "A1,A2"
                    // becomes ["A1","A2","close"].
                    adapterCreate<String>(
                        R.layout.item_linked_room_item, split(",") + "close"
                    ) {
                        onHasItem {

                            setText(R.id.item_linked_room_code, this)

                            setClick(R.id.item_linked_room_close) {
                                val st = "是否移除[%s]手牌".format(this)

                                dialog(st) {


                                    // Here this@adapterCreate is the inner adapter, so the old
                                    // list holds only this group's codes, with the sentinel
                                    // dropped, and the new list is the single tapped code.
                                    val request = ReqHandCardLinkModel(me)

                                    request.link = false

                                    request.handCardCodeOldList =
                                        this@adapterCreate.data.filter { it != "close" }.map { it.split(",") }
                                            .flatten()

                                    request.handCardCodeList = listOf(this@adapterCreate.item)

                                    sub(netClient.handCardLink(request).dialogProgress(me)) {
                                        if (isSuccess(me)) {
                                            this@adapterCreate.removeItem()
                                            load()
                                        }
                                    }
                                }
                            }

                            // The sentinel row shows only the add button; real code rows show the
                            // code and its remove button.
                            setVisible(R.id.item_linked_room_close, this != "close")
                            setVisible(R.id.item_linked_room_code, this != "close")

                            setVisible(R.id.item_linked_room_add, this == "close")

                            setClick(R.id.item_linked_room_add) {
                                // The group's own entries are passed so the picker hides cards
                                // already in this group.
                                pickerHandCard(this@adapterCreate.data) { cs ->

                                    dialog("是否联牌") {

                                        val request = ReqHandCardLinkModel(me)

                                        request.link = true

                                        request.handCardCodeOldList =
                                            this@adapterCreate.data.filter { it != "close" }.map { it.split(",") }
                                                .flatten()

                                        // The new list is the picked codes followed by the group's
                                        // codes, so picking [C1] for group [A1,A2] sends
                                        // [C1,A1,A2].
                                        request.handCardCodeList =
                                            cs.map { it.code } + this@adapterCreate.data.filter { it != "close" }

                                        sub(netClient.handCardLink(request).dialogProgress(me)) {
                                            if (isSuccess(me)) {
                                                //刷新数据
                                                load()
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }.withRecyclerView(getView<RecyclerView>(R.id.item_linked_room_rv).withGrid(3))
                }
            }


            // The picker hides every code that is already in any group, because all group strings
            // are split and flattened.
            linked_new.onClick {


                pickerHandCard(
                    adapter.data.map { it.split(",") }
                        .flatten()
                ) { cs ->
                    if (cs.size < 2) {
                        dialog("联牌至少需要2个手牌")
                        return@pickerHandCard
                    }
                    dialog("是否联牌") {

                        val request = ReqHandCardLinkModel(me)

                        request.link = true

                        request.handCardCodeOldList = adapter.data.filter { it != "close" }
                            .map { it.split(",") }.flatten()


                        request.handCardCodeList = cs.map { it.code }

                        // These fields are set to null only for new-group requests; the other link
                        // requests leave them as the model was built.
                        request.personId = null
                        request.techCode = null
                        request.techId = null
                        request.optCode = null
                        request.sourceType = null

                        sub(netClient.handCardLink(request).dialogProgress(me)) {
                            // On success the new group is appended locally as one joined string,
                            // so [C1,C2] adds "C1,C2" without reloading.
                            if (isSuccess(this@LinkedHandCodeFragment)) {
                                adapter.addData(cs.map { it.code }.joinToString(","))
                            }
                        }
                    }
                }
            }

            adapter.withRecyclerView(linked_room_rv)


            // Stops the pull-to-refresh spinner after each emission has been rendered.
            view_refresh.isRefreshing = false

        }
    }

    /**
     * Builds a picker over every hand card except codes in has and cards whose handCardState is 1,
     * 3 or 7, and calls block with the checked cards when the dialog is submitted.
     */
    fun pickerHandCard(has: List<String> = emptyList(), block: (List<HandCardInfo>) -> Unit) {
        pickerTitle(R.layout.picker_linked, "选择手牌", 400.dp) {
            val progress = findDialogView<View>(R.id.picker_linked_progress)

            // Keeps the latest unfiltered card list, so partial socket updates can merge into it
            // before filtering.
            val dataList = mutableListOf<HandCardInfo>()

            val adapter = adapterCreate<CheckModel<HandCardInfo>>(
                R.layout.item_linked_room, emptyList(), R.layout.empty_data_img
            ) {
                onHasItem {
                    setText(R.id.item_linked_room_tv, model.code)
                    // The selected state mirrors the CheckModel's checked flag.
                    setSelected(R.id.item_linked_room_tv, checked)
                }
                onItemClick {
                    checkMultiple()
                }
            }.apply {
                onSubmitDismiss {
                    // Only the checked models are unwrapped and passed on.
                    block(data.filter { it.checked }.map { it.model })
                }
            }.withRecyclerView(findDialogView<RecyclerView>(R.id.picker_linked_rv).withGrid(5))

            // isAll replaces the whole list, otherwise known cards are updated by code
            val handleData = { d: List<HandCardInfo>, isAll: Boolean ->
                if (isAll) {
                    dataList.clear()
                    dataList.addAll(d)
                } else {
                    // Replaces known cards by code and ignores unknown codes: dataList [A1 state
                    // 0, B1 state 0] merged with [B1 state 3, C1] gives [A1, B1 state 3], after
                    // which B1 is hidden by the state filter.
                    val tmp = dataList.map { i -> d.firstOrNull { it.code == i.code } ?: i }
                    dataList.clear()
                    dataList.addAll(tmp)
                }
                adapter.setNewInstance(
                    dataList.filter { !listOf(1, 3, 7).contains(it.handCardState) }
                        .filter { !has.contains(it.code) }
                        .map { CheckModel(it) }
                        .toMutableList()
                )
            }

            // hand card updates pushed over the socket
            socketClient.filterBase.onEach {
                // Pushes with requestType 9 carry a JSON list of HandCardInfo; isAll.oe chooses
                // between full replacement and merging, and the collection runs in the dialog's
                // lifecycle scope.
                if (it.requestType == 9) {
                    it.retData?.let { json ->
                        GSON.fromJson<List<HandCardInfo>>(json, object : TypeToken<List<HandCardInfo>>() {}.type)
                    }?.let { list ->
                        handleData(list, it.isAll.oe)
                    }
                }
            }.launchIn((dialog as LifecycleOwner).lifecycleScope)

            // The initial load hides the progress view and replaces the whole list, using an empty
            // list when retData is null.
            sub(netClient.getHandCardList()) {
                progress.visibility = View.GONE
                handleData(retData ?: emptyList(), true)
            }

            // Shows the progress view after the load has been started; any exception this throws
            // is caught and discarded.
            runCatching {
                progress.isVisible = true
            }
        }
    }
}
