/*
 * Shows the settlement detail of one room, or of the whole group of rooms linked to it, and builds
 * that room's action menu. onCreate reads the RoomModel from the intent and calls loadData at
 * start, on pull-to-refresh, on a socket filter match and on bus event 1010. loadData requests the
 * consume list and flattens it through handleData. It then stores the distinct hand-card and tech
 * codes and calls renderUi, showConsume and loadMenu in that order. selRoomCode is the shared
 * state: tapping a linked-room chip changes it and reloads, and its "全部" value switches both the
 * request and the menu to the whole linked group.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.filterBase
import com.torvivo.www.net.filterOne
import com.torvivo.www.net.model.ReqConsumeListModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.oe1
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withGrid
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogMsg
import com.torvivo.www.utils.picker.pickerHand
import com.torvivo.www.utils.picker.pickerHandExitRoom
import com.torvivo.www.utils.picker.pickerRoomCard
import kotlinx.android.synthetic.main.activity_room_manager_detail_settle.*

class RoomManagerDetailSettleActivity :
    ManagerDetailBaseActivity() {
    override val isRoom: Boolean
        get() = true
    // Chip list of linked rooms plus "全部"; it is created anew in every renderUi call, so it is
    // only set after the first successful load.
    lateinit var adapterLinked: BaseQuickAdapter<String, EasyHolder<String>>

    // Seeded from the room model and shown by renderUi, but loadData then replaces the remark text
    // with the server's roomRemark.
    var leaveMessage: String? = null
    // Currently selected chip: it starts as this room's code and changes when another linked-room
    // chip is tapped; "全部" stands for the whole linked group.
    var selRoomCode: String? = null
    var mRoomModel: RoomModel? = null
    // True only while the "全部" chip is selected; the remark edit button, the night marker and the
    // checkout entry are then withheld.
    val isAllRoom get() = selRoomCode == "全部"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a RoomModel under "key_obj" the screen closes before any listener or request is
        // set up.
        mRoomModel = intent.getParcelableExtra<RoomModel>("key_obj")
        if (mRoomModel == null) {
            return finish()
        }
        leaveMessage = mRoomModel?.leaveMessage
        selRoomCode = mRoomModel?.roomCode

        // Each of these triggers, and the direct call below, reloads the whole screen through
        // loadData.
        sub(socketClient.filterBase.filterOne<Any>(1) {
            loadData()
        })
        room_detail_manager_refresh.setOnRefreshListener {
            loadData()
        }
        busListen(1010) {
            loadData()
        }
        loadData()
    }

    // Distinct codes from the last load; loadData replaces them before renderUi reads them.
    private var handCodeList: List<String> = mutableListOf()
    private var techCodeList: List<String> = mutableListOf()

    /**
     * UI渲染
     */
    private fun renderUi() {
        // Runs after every successful load and rebuilds all adapters from the current fields, so
        // it must follow the assignments of handCodeList and techCodeList.
        room_detail_manager_settle_night.visibility = View.VISIBLE
        room_detail_remark_layout_settle.visibility = View.VISIBLE
        room_detail_manager_remark.text = leaveMessage.oe
        room_detail_manager_remark_edit.isVisible = !isAllRoom
        room_detail_manager_remark_edit.onClick {
            dialogMsg(room_detail_manager_remark.text.toString(), RoomMsgDialogAction(this))
        }

        room_detail_manager_settle_title.text =
            "%s房间信息".format(selRoomCode)
        // Example of the chip list set further down: linkRoomCode "12,3" and roomCode "8" give
        // ["12","3","8"]. Sorting by number gives ["3","8","12"], and then "全部" is appended. Codes
        // that are not numbers sort as 0 and come first.
        adapterLinked = adapterCreate<String>(
            R.layout.item_room_manager_tech_code1,
        ) {
            onHasItem {
                // The selected chip gets the filled background; every other chip gets the outlined
                // one.
                itemView.setBackgroundResource(if (item == selRoomCode) R.drawable.bg_room_menu_all else R.drawable.bg_3a8863_stroke_02_r100)
                text(R.id.title, item)
            }
            onItemClick {
                // Tapping the already selected chip does nothing; any other chip becomes the
                // selection and triggers a reload, which redraws this list with the new highlight.
                if (item != selRoomCode) {
                    selRoomCode = item
                    loadData()
                }
            }
        }.withRecyclerView(room_detail_manager_link_rv)
        //夜
        val bgView = room_detail_manager_bg_night
        // The night marker is hidden for "全部" and otherwise follows the room model's isNight flag.
        bgView.isVisible =
            if (isAllRoom) false else mRoomModel?.isNight == true
        room_detail_manager_settle_night.onClick {
            // Needs the APP_LP_FJ_GY permission; sets or cancels overnight (nightRoom) after a confirm.
            authCheck("APP_LP_FJ_GY", NightRoomToggleAction(this, bgView))
        }
        // 联房编号加上本房间后排序，末尾追加"全部"
        adapterLinked.setNewInstance(mRoomModel?.linkRoomCode?.split(",")?.filter { it.oe.isNotEmpty() }
            ?.toMutableList()?.apply { add(mRoomModel?.roomCode.oe) }
            ?.sortedBy { it.toIntOrNull() ?: 0 }
            ?.toMutableList()
            ?.apply { add("全部") })
        room_detail_manager_open_time.text = mRoomModel?.openTime.orEmpty()
        //技师消费编号
        adapterCreate(R.layout.item_room_manager_tech_code, techCodeList) {
            onHasItem { text(R.id.title, item) }
        }.withRecyclerView(room_detail_manager_tech_rv)
        //手牌 / 房卡
        if (isHandPlate) {
            edit_room_card.visibility = View.GONE
            room_detail_manager_link_hand_hint.text = "手牌"
            adapterCreate(R.layout.item_room_manager_tech_code, handCodeList) {
                onHasItem { text(R.id.title, item) }
            }.withRecyclerView(room_detail_manager_hand_code_rv)
        } else {
            if (sysOrgSet?.isBindRoomCard.oe) {
                edit_room_card.visibility = View.VISIBLE
                edit_room_card.onClick {
                    // The picker gets the room's current card face codes, and its result goes to
                    // RenderUiSubmitHandler.
                    pickerRoomCard(
                        "选择房卡",
                        false,
                        mRoomModel?.roomCards?.map { it.faceCode.oe } ?: emptyList(),
                        RenderUiSubmitHandler(this)
                    )
                }
                room_detail_manager_link_hand_hint.text = "房卡"
                adapterCreate(
                    R.layout.item_room_manager_tech_code,
                    mRoomModel?.roomCards?.map { it.faceCode.oe },
                ) {
                    onHasItem { text(R.id.title, item) }
                }.withRecyclerView(room_detail_manager_hand_code_rv)
            } else {
                layout_hand_card.visibility = View.GONE
            }
        }
    }


    fun loadData() {
        // With "全部" selected the request sends this room's own code with isSingleRoom false;
        // otherwise it sends the chosen chip's code with isSingleRoom true.
        sub(onBack(netClient.getConsumeListPC(ReqConsumeListModel(me).apply {
            roomCode = if (isAllRoom) {
                mRoomModel?.roomCode
            } else {
                selRoomCode
            }
            isSingleRoom = !isAllRoom
            includeCancelConsume = false
        })) {
            // The refresh indicator is cleared in this block handed to onBack as well as at the
            // end of the success block.
            room_detail_manager_refresh.isRefreshing = false
        }) {
            //消费列表 逻辑
            val consumes = handleData(retData)
            // distinct keeps first-seen order, so these chips follow the order handleData
            // produced.
            handCodeList = consumes.map { it.handCardCode.oe }.distinct().toMutableList()
            techCodeList = consumes.map { it.techCode.oe }.distinct().toMutableList()
            renderUi()
            // This runs after renderUi, so the server's remark replaces the leaveMessage text that
            // renderUi set.
            room_detail_manager_remark.text = retData?.roomRemark.oe1
            showConsume(consumes)
            // 单房间且未结未撤消费金额为0时才可退房
            loadMenu(!isAllRoom && consumes.filter { !it.isCancel && !it.isSettle }
                .sumOf { it.discMoney } == 0.0)
            room_detail_manager_refresh.isRefreshing = false
        }
    }

    // Builds the display order: plain rows and package headers are sorted together, and each
    // package header is followed directly by its own items.
    private fun handleData(retData: ResConsumeListModel.RetData?): MutableList<ResConsumeListModel.RetData.Consume> {
        val data = mutableListOf<ResConsumeListModel.RetData.Consume>()
        // A null retData or consumeList yields an empty list, and null rows are dropped.
        retData?.consumeList?.filterNotNull()?.let { total ->
            val dataList =
                total.filter { it.itemCategory == null || it.itemCategory != 4 }
                    .filter { it.mealGroupId.oe.isEmpty() }
                    .toMutableList()
            // Rows of category 4 with a meal group id are package headers, and apply sets
            // packageItems on each header object in place. Their items are the non-category-4 rows
            // with the same mealGroupId, sorted by itemName.
            val packageList =
                total.filter { it.itemCategory == 4 && it.mealGroupId.oe.isNotEmpty() }.map {
                    it.apply {
                        packageItems = total.filter {
                            // Here it is the candidate row, while mealGroupId is the header's own,
                            // taken from the apply receiver.
                            it.mealGroupId == mealGroupId && it.itemCategory != 4
                        }.sortedWith { o1: ResConsumeListModel.RetData.Consume?, o2: ResConsumeListModel.RetData.Consume? ->
                            when {
                                o1?.itemName.oe > o2?.itemName.oe -> 1
                                o1?.itemName.oe < o2?.itemName.oe -> -1
                                else -> 0
                            }
                        }
                    }
                }
            // Headers join the plain rows before one shared sort; package items were kept out of
            // dataList, so they never drift away from their header.
            dataList.addAll(packageList)
            // Sort keys are createTime ascending as strings, then mealGroupId, then operaTechCode,
            // falling back to operaRealName when the code tests empty. Example: with equal times,
            // mealGroupId "" sorts before "7".
            dataList.sortedWith(Comparator { o1, o2 ->
                when {
                    o1.createTime.orEmpty() > o2.createTime.orEmpty() -> 1
                    o1.createTime.orEmpty() < o2.createTime.orEmpty() -> -1
                    else -> {
                        when {
                            //判断套餐id
                            o1.mealGroupId.oe > o2.mealGroupId.oe -> 1
                            o1.mealGroupId.oe < o2.mealGroupId.oe -> -1
                            //判断工作号
                            (if (o1.operaTechCode.oe.isNotEmpty()) {
                                o1.operaTechCode
                            } else {
                                o1.operaRealName
                            }).oe > (if (o2.operaTechCode.oe.isNotEmpty()) {
                                o2.operaTechCode
                            } else {
                                o2.operaRealName
                            }).oe -> 1

                            (if (o1.operaTechCode.oe.isNotEmpty()) {
                                o1.operaTechCode
                            } else {
                                o1.operaRealName
                            }).oe < (if (o2.operaTechCode.oe.isNotEmpty()) {
                                o2.operaTechCode
                            } else {
                                o2.operaRealName
                            }).oe -> -1
                            else -> 0
                        }
                    }
                }
            }).forEach {
                // A header with items is followed by them, and the last item is flagged
                // packageLastIndex; a header without items is added alone.
                if (it.itemCategory == 4 && it.packageItems?.isNotEmpty() == true) {
                    data.add(it)
                    data.addAll(it.packageItems.orEmpty())
                    data.last().packageLastIndex = true
                } else {
                    data.add(it)
                }
            }
        }
        return data
    }

    // canRefund comes from loadData. For example, a settled 30.0 row and an unsettled 20.0 row sum
    // to 20.0, so no checkout entry appears. It is also false whenever "全部" is selected, and the
    // sum is compared exactly with 0.0.
    private fun loadMenu(canRefund: Boolean) {
        // If the room code is missing, the user is sent back instead of getting a menu.
        if (mRoomModel == null || mRoomModel?.roomCode == null) return onBackPressed()
        val roomCode = mRoomModel?.roomCode.oe
        // Settlement gets the room's hand-card codes in hand-plate mode and otherwise just the
        // room code.
        val codeList = if (isHandPlate) {
            mRoomModel?.handCardCodeList
        } else {
            listOf(roomCode)
        }
        room_detail_manager_settle_submit.onClick {
            toSettle(codeList, mRoomModel)
        }
        // Five entries always appear, and the permission-gated ones run only after authCheck
        // passes with their own code. Hand-card in and out appear only in hand-plate mode.
        // Hand-card transfer-in also needs roomState 2, 4, 6 or 8, and checkout needs canRefund.
        val menuAll = mutableListOf<MenuModel>()
            .apply {
                add(
                    MenuModel(R.mipmap.icon_room_menu_xzxf, "新增消费") {
                        authCheck("APP_LP_FJ_XD") {
                            toXd(roomCode)
                        }
                    }
                )
                add(
                    MenuModel(R.mipmap.icon_room_menu_xfbd, "消费补单") {
                        authCheck("APP_LP_FJ_BD") {
                            toBd(roomCode)
                        }

                    }
                )
                add(
                    MenuModel(R.mipmap.icon_room_menu_lfcf, "联房/联牌")
                    {
                        authCheck("APP_LP_FJ_LF") {
                            toLf()
                        }
                    }
                )
                add(
                    MenuModel(R.mipmap.icon_room_menu_hf, "换房") {
                        authCheck("APP_LP_FJ_HF") {
                            toHf(roomCode)
                        }
                    }
                )
                add(
                    MenuModel(R.mipmap.icon_room_menu_plzd, "批量转单") {
                        showTrans()
                    }
                )
                if (isHandPlate) {
                    add(
                        MenuModel(R.mipmap.icon_room_menu_spjf, "手牌进房") {
                            // The room's current hand cards are passed as has; the numeric list
                            // includes 1 only when dispatchOpenHandCard is 1.
                            pickerHand(
                                null,
                                if (sysOrgSet?.dispatchOpenHandCard == 1) listOf(
                                    1,
                                    2,
                                    6,
                                    7,
                                    8
                                ) else listOf(2, 6, 7, 8),
                                false,
                                has = mRoomModel?.handCardCodeList ?: emptyList(),
                                block = HandCardInOutRoomWithInfoAction(this@RoomManagerDetailSettleActivity, roomCode)
                            )
                        }
                    )
                }
                if (isHandPlate) {
                    add(
                        MenuModel(R.mipmap.icon_room_menu_spcf, "手牌出房") {
                            pickerHandExitRoom(
                                mRoomModel?.handCardCodeList?.filterNotNull() ?: emptyList(),
                                HandCardInOutRoomCodesAction(this@RoomManagerDetailSettleActivity, roomCode)
                            )
                        }
                    )
                }
                if (isHandPlate && mRoomModel?.roomState in listOf(2, 4, 6, 8)) {
                    add(
                        MenuModel(R.mipmap.icon_room_menu_spzr, "手牌转入") {
                            // Unlike hand-card entry, this picker passes true and a fixed list,
                            // and the chosen cards go to HandCardTransRoomAction.
                            pickerHand(
                                "选择转入本房手牌",
                                listOf(2, 6, 7, 8),
                                true,
                                has = mRoomModel?.handCardCodeList.orEmpty()
                                    .filterNotNull(),
                                block = HandCardTransRoomAction(this@RoomManagerDetailSettleActivity),
                            )
                        }
                    )
                }
                if (canRefund) {
                    add(
                        MenuModel(R.mipmap.icon_room_menu_refund, "退房") {
                            // Checkout runs only after the dialog's submit, through
                            // RoomCleanAction for this room code.
                            dialog("是否退房", onSubmit = RoomCleanAction(this@RoomManagerDetailSettleActivity, roomCode))
                        }
                    )
                }
            }
        // The menu is rebuilt on every load, so its entries match the latest canRefund; it is laid
        // out as a five-column grid.
        adapterCreate(R.layout.item_tech_manager, menuAll) {
            onHasItem { text(R.id.title, it.name) }
            onItemClick { item.action() }
        }.withRecyclerView(
            room_detail_manager_menu_rv.withGrid(5)
        )

    }
}
