/*
 * Shows the consumption detail of one hand card, or of the card and all its linked cards together,
 * and offers the actions that can be taken on it. onCreate checks the hand-plate mode and the card
 * extra, then initData builds the selector list of linked codes. loadData runs on start, on swipe,
 * on socket event 9 and on bus event 1010. Each response goes through handleData, which reorders
 * it, then through renderUi, showConsume and loadMenu. selHandCode is the shared state: it picks
 * the query, the highlighted selector entry and whether the remark can be edited.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayout
import com.torvivo.www.R
import com.torvivo.www.net.filterBase
import com.torvivo.www.net.filterOne
import com.torvivo.www.net.model.ReqConsumeListModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.launchIn
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withGrid
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogMsg
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.dialog.postDelay
import com.torvivo.www.utils.picker.pickerHandChange
import com.torvivo.www.utils.picker.pickerHandLinked
import com.torvivo.www.utils.picker.pickerRoom
import com.torvivo.www.utils.picker.pickerTitle

class HandManagerDetailActivity : ManagerDetailBaseActivity() {

    /**
     * Assigned only inside renderUi, so reading it before the first successful load throws.
     */
    lateinit var adapterLinked: BaseQuickAdapter<String, EasyHolder<String>>
    var handCardInfo: HandCardInfo? = null
    var opendCardTime: String? = null
    /**
     * Starts as the card's own code and is replaced by whichever selector entry is tapped; the
     * "全部" entry switches every query to the combined view.
     */
    var selHandCode: String? = null
    private var leaveMessage: String? = null
    /**
     * Built once in initData and handed to the selector adapter on every render, so later loads
     * never change which codes are offered.
     */
    private var linkHandCardCodeList = mutableListOf<String>()
    /**
     * Replaced with a fresh list on each response; renderUi then builds a new adapter over it
     * instead of updating the old one.
     */
    private var techCodList = mutableListOf<String>()
    private var roomCodeList = mutableListOf<String>()
    override val isRoom = false
    fun isAllHand() = selHandCode == "全部"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen closes right away unless hand-plate mode is on.
        if (isHandPlate.not()) {
            finish()
            return
        }
        // Needs a HandCardInfo under "key_obj"; without it the activity finishes before any
        // request is sent.
        handCardInfo = intent.getParcelableExtra("key_obj")
        if (handCardInfo == null) {
            finish()
            return
        }
        selHandCode = handCardInfo!!.code
        initData()
        // Any socket message that passes filterOne with 9 reloads the list; the collection is tied
        // to lifecycleScope, so it stops with the activity.
        socketClient.filterBase.filterOne<Any>(9) {
            loadData()
        }.launchIn(lifecycleScope)


        findViewById<SwipeRefreshLayout>(R.id.room_detail_manager_refresh).setOnRefreshListener {
            loadData()
        }
        busListen(1010) {
            loadData()
        }
        // Views are filled only inside the success block of loadData, so nothing is rendered until
        // the first response arrives.
        loadData()
    }

    fun initData() {
        leaveMessage = handCardInfo?.leaveMessage
        opendCardTime = handCardInfo?.openHandCardTime ?: ""

        // Example: linked "B2,A1" and code "B2" split to [B2, A1], gain B2, then dedupe and sort
        // to [A1, B2]. A missing link string splits to [""], and the empty filter removes that
        // entry.
        linkHandCardCodeList =
            ((handCardInfo?.linkHandCardCodeList ?: "").split(",").toMutableList()
                .apply {
                    add(handCardInfo?.code.oe)
                }
                .filter { it.oe.isNotEmpty() }
                .distinct()
                .sortedBy { it }).toMutableList()
        // Added after sorting so the combined entry is always last.
        linkHandCardCodeList.add("全部")
    }

    private fun renderUi() {

        findViewById<TextView>(R.id.room_detail_manager_settle_title).text =
            "手牌：%s".format((selHandCode.oe))
        findViewById<TextView>(R.id.room_detail_manager_link_room_hint).text = "联牌\n手牌"
        findViewById<TextView>(R.id.room_detail_manager_link_hand_hint).text = "房间"
        findViewById<TextView>(R.id.room_detail_manager_open_time_hint).text = "开牌"
        findViewById<TextView>(R.id.room_detail_manager_open_time).text = opendCardTime
        findViewById<TextView>(R.id.room_detail_manager_remark).text = leaveMessage.oe
        // The remark can only be edited for a single selected card, not in the combined view.
        findViewById<FrameLayout>(R.id.room_detail_manager_remark_edit).isVisible = !isAllHand()
        findViewById<FrameLayout>(R.id.room_detail_manager_remark_edit).onClick {
            // Opens the message dialog prefilled with the remark as it is shown; the entered text
            // goes to HandMsgSender together with the dialog.
            dialogMsg(this@HandManagerDetailActivity.findViewById<TextView>(R.id.room_detail_manager_remark).text.toString()) { msg ->
                HandMsgSender(this@HandManagerDetailActivity)(this, msg)
            }
        }
        adapterCreate<String>(R.layout.item_room_manager_tech_code1) {
            onHasItem { item ->
                text(R.id.title, item.oe)
                // Highlights the selected code; a tap only takes effect visually after the reload
                // calls renderUi again.
                setSelected(R.id.title, item == selHandCode)
            }
            onItemClick { item ->
                selHandCode = item
                loadData()
            }
        }.withRecyclerView(findViewById(R.id.room_detail_manager_link_rv)).apply {
            setNewInstance(linkHandCardCodeList)
            adapterLinked = this
        }
        adapterCreate(R.layout.item_room_manager_tech_code, roomCodeList) {
            onHasItem { item ->
                text(R.id.title, "房间")
                text(R.id.item_tech_code, item.oe)
            }
        }.withRecyclerView(findViewById(R.id.room_detail_manager_hand_code_rv))
        adapterCreate(R.layout.item_room_manager_tech_code, techCodList) {
            onHasItem { item ->
                text(R.id.title, "技师")
                text(R.id.item_tech_code, item.oe)
            }
        }.withRecyclerView(findViewById(R.id.room_detail_manager_tech_rv))
    }


    fun loadData() {
        netClient.getConsumeListPC(
            ReqConsumeListModel(me).apply {
                // The combined view still sends the card's own code, but with isSingleHandCard
                // false; a single selection sends the picked code with the flag true.
                handCardCode = if (isAllHand()) handCardInfo?.code else selHandCode
                isSingleHandCard = isAllHand().not()
                // Cancelled lines are requested as well, because the refund check below needs to
                // see them.
                includeCancelConsume = true
            }
        ).onBack {
            // Runs in onBack, apart from the success block, so the refresh spinner is stopped
            // there and not in sub.
            this.findViewById<SwipeRefreshLayout>(R.id.room_detail_manager_refresh).isRefreshing = false
        }.sub {

            val consumeList = handleData(retData)
            // Blank codes are dropped and repeats collapsed, so a technician on several lines
            // appears once.
            techCodList = consumeList.map { it.techCode.oe }.filter { it.oe.isNotEmpty() }.distinct().toMutableList()
            roomCodeList = consumeList.map { it.roomCode.oe }.filter { it.oe.isNotEmpty() }.distinct().toMutableList()
            // In the combined view the remark comes from the response; a single card keeps the
            // remark from the intent extra.
            if (isAllHand()) {
                leaveMessage = retData?.handCardRemark
            } else {
                leaveMessage = handCardInfo?.leaveMessage
            }
            renderUi()
            // With an empty list, any() is false, so the refund entry is still offered.
            showConsume(consumeList)
            // 只有全部消费都已取消时才可退牌
            loadMenu(!consumeList.any { it.isCancel.not() })
        }
    }

    /**
     * Builds the display order. Top-level rows are non-package items without a mealGroupId, plus
     * category-4 packages that have one. Items with a mealGroupId appear only under the package
     * sharing it, and a category-4 row without a group is left out.
     */
    private fun handleData(retData: ResConsumeListModel.RetData?): List<ResConsumeListModel.RetData.Consume> {
        // 重排
        val newList = mutableListOf<ResConsumeListModel.RetData.Consume>()
        // A null response or a null list yields an empty result.
        retData?.consumeList?.filterNotNull()?.also { tmpConsumeList ->
            //最小项目或者套餐
            val tmpLastList = tmpConsumeList.filter {
                it.itemCategory != 4 && it.mealGroupId.oe.isEmpty()
            }.toMutableList()
            val tmpPackageList = tmpConsumeList.filter {
                it.itemCategory == 4 && it.mealGroupId.oe.isNotEmpty()
            }
            tmpPackageList.forEach {
                // Children are ordered by mealSort: a null sorts last, and two numeric values
                // compare as numbers, so "2" comes before "10". Non-numeric pairs compare equal,
                // and the stable sort keeps their response order.
                val packageItems = tmpConsumeList.filter { i ->
                    i.mealGroupId == it.mealGroupId && i.itemCategory != 4
                }.sortedWith { s1, s2 ->
                    if (s1.mealSort == null && s2.mealSort == null) {
                        return@sortedWith 0
                    }
                    if (s1.mealSort == null) {
                        return@sortedWith 1
                    }
                    if (s2.mealSort == null) {
                        return@sortedWith -1
                    }
                    if (s1.mealSort?.toIntOrNull() != null && s2.mealSort?.toIntOrNull() != null) {
                        val idx1 = s1.mealSort?.toIntOrNull() ?: 0
                        val idx2 = s2.mealSort?.toIntOrNull() ?: 0
                        return@sortedWith idx1 - idx2
                    } else {
                        return@sortedWith 0
                    }
                }
                // Stores the children on the response object itself, which the flattening step
                // below reads.
                it.packageItems = packageItems
            }
            tmpLastList.addAll(tmpPackageList)
            // Rows with a checkoutTime come first, ordered by that time, and rows without one
            // follow; consumeCode breaks ties.
            val newConsumeList = tmpLastList.sortedWith(
                compareBy<ResConsumeListModel.RetData.Consume> { it.checkoutTime == null }
                    .thenBy { it.checkoutTime }
                    .thenBy { it.consumeCode.oe }
            )

            // Flattens each package into its row followed by its children, and flags the last
            // child. A package with no children is added alone, with no flag.
            newConsumeList.forEach {
                if (it.itemCategory == 4 && it.packageItems.isNullOrEmpty().not()) {
                    newList.add(it)
                    newList.addAll(it.packageItems.orEmpty())
                    newList.last().packageLastIndex = true
                } else {
                    newList.add(it)
                }
            }
        }
        return newList
    }

    /**
     * Runs after every load, rebuilding the settle click handler and the whole menu.
     */
    private fun loadMenu(isRefund: Boolean) {
        findViewById<TextView>(R.id.room_detail_manager_settle_submit).onClick {
            // Settles with the card's own code, even when another linked code is selected.
            toSettle(listOf(handCardInfo?.code.oe), handCardInfo = handCardInfo)
        }
        val menu = mutableListOf<MenuModel>(
            MenuModel(R.mipmap.icon_room_menu_xzxf, "新增消费") {

                // Each action runs only if authCheck passes for its permission key.
                authCheck("APP_LP_FJ_XD") {
                    ConsumeAddAction(this@HandManagerDetailActivity)()
                }
            },
            MenuModel(R.mipmap.icon_room_menu_xfbd, "消费补单") {
                authCheck("APP_LP_FJ_BD") {
                    ConsumeAddFlaggedAction(this@HandManagerDetailActivity)()
                }
            },
            MenuModel(R.mipmap.icon_room_menu_lfcf, "联牌拆牌") {
                authCheck("APP_LP_SP_LP") {
                    linkHandCard()
                }
            },
            MenuModel(R.mipmap.icon_room_menu_hf, "换牌") {
                pickerHandChange(listOf(1), handCardInfo?.code ?: "", ChangeHandCardPrompt(this@HandManagerDetailActivity))
            },
            MenuModel(R.mipmap.icon_room_menu_plzd, "批量转单") {
                showTrans()
            })
            .apply {
                // A non-null roomCode offers moving out of the room, and a null one offers moving
                // in. An empty non-null code still shows the out entry, but tapping it does
                // nothing.
                handCardInfo?.roomCode?.also {
                    add(MenuModel(R.mipmap.icon_room_menu_spcf, "手牌出房") {
                        authCheck("APP_LP_FJ_CF") {
                            if (it.isNotEmpty()) {
                                HandCardOutRoomDialog(this@HandManagerDetailActivity, it)()
                            }
                        }
                    })
                } ?: run {
                    add(MenuModel(R.mipmap.icon_room_menu_spjf, "手牌进房") {
                        handCardInRoom()
                    })
                }
                // Transfer is offered only when the card already has a room, which is passed on as
                // the origin.
                handCardInfo?.roomCode?.also { roomCode ->
                    add(MenuModel(R.mipmap.icon_room_menu_spzf, "手牌转房") {
                        // The current room is shown as the origin; submit needs a picked target.
                        pickerTitle(R.layout.picker_item_transfer_room, "手牌转房", picker = PickerTitleAction(this@HandManagerDetailActivity, roomCode))
                    })
                }

                // Shown only when the caller found no uncancelled consumption.
                if (isRefund) {
                    add(MenuModel(R.mipmap.icon_room_menu_refund, "退牌") {
                        dialog("是否退牌", onSubmit = RefundHandCardConfirm(this@HandManagerDetailActivity))
                    })
                }
            }
        // Icons go in a five-column grid, and each action is deferred through postDelay and not
        // run during the click.
        adapterCreate(R.layout.item_tech_manager, menu) {
            onHasItem { item ->
                text(R.id.item_tech_manager_tv, item.name)
                getView<ImageView>(R.id.item_tech_manager_img).setImageResource(item.icon)
                getView<ImageView>(R.id.item_tech_manager_img).onClick {
                    postDelay({
                        item.action()
                    })

                }
            }
        }.withRecyclerView(findViewById<RecyclerView>(R.id.room_detail_manager_menu_rv).withGrid(5))
    }

    /**
     * Fetches the hand list behind a progress dialog and takes the current link codes from this
     * card's entry; if the card is not found, the picker gets an empty list.
     */
    fun linkHandCard() {
        sub(netClient.handList().dialogProgress(me)) {
            val linkHand = retData?.find { i -> i.code == handCardInfo?.code }?.linkHandCardCodeList?.split(",").orEmpty()

            pickerHandLinked(listOf(2, 6, 7, 8), handCardInfo?.code ?: "", linkHand, LinkHandCardAction(this@HandManagerDetailActivity, linkHand))
        }

    }

    /**
     * Opens the room picker only after the APP_LP_FJ_JF permission check passes.
     */
    private fun handCardInRoom() {
        authCheck("APP_LP_FJ_JF") {
            pickerRoom(listOf(1, 2, 4, 6, 8), block = HandCardInRoomAction(this@HandManagerDetailActivity))
        }

    }

    /**
     * Refetches the hand list, drops this card's own code from its link codes, and fills the same
     * RecyclerView that renderUi uses for room codes.
     */
    private fun showLinked() {
        sub(netClient.handList()) {
            val linkHand = retData?.find { i -> i.code == handCardInfo?.code }?.linkHandCardCodeList?.split(",")
                .orEmpty().filter { it != handCardInfo?.code }
            adapterCreate(R.layout.item_room_manager_tech_code, linkHand) {
                onHasItem { item ->
                    text(R.id.title, "联牌")
                    text(R.id.item_tech_code, item)
                }
            }.withRecyclerView(findViewById(R.id.room_detail_manager_hand_code_rv))
        }
    }

}
