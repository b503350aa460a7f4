/*
 * Loads one room's consumption records and lists them grouped by room, each room under a
 * collapsible header with its totals. The top-level helpers turn an item's category, flags and
 * clock state into an icon, a status color and a status text. stateStr estimates waiting time from
 * the other records of the same room and technician. The activity reads the room code from its
 * intent, and loadData fetches the list on start, on swipe refresh and on bus event 1010.
 * showConsume then fills the summary totals, builds each room's header-plus-rows block and binds
 * it to a multi-type adapter.
 */
package com.torvivo.www.ui.view

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.ReqConsumeListModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.insertData
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.now
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.oe1
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.removeRange
import com.torvivo.www.utils.show
import com.torvivo.www.utils.transFormatDate
import com.torvivo.www.utils.withRecyclerView
import kotlin.comparisons.compareValues

/**
 * Picks the item-type image by category: 1 and 2 each have their own image, and any other value,
 * null included, gets the goods image.
 */
fun getBgType(bgType: Int?): Int {
    return when (bgType) {
        1 -> R.mipmap.item_room_manager_detail_type_main
        2 -> R.mipmap.item_room_manager_detail_ex
        else -> R.mipmap.item_room_manager_detail_type_goods
    }
}

/**
 * The first matching condition wins, so an item in a coupon group gets that flag even if it is
 * also cancelled, donated or settled. The unsettled icon is left for items that match none of
 * them.
 */
fun ResConsumeListModel.RetData.Consume.getFlag(): Int {
    return when {
        !TextUtils.isEmpty(this.couponGroupId) -> R.mipmap.ic_tuan
        this.isCancel -> R.mipmap.ic_refund
        this.isDonate -> R.mipmap.ic_donate
        this.isSettle -> R.mipmap.ic_settle
        else -> R.mipmap.ic_unsettle
    }
}

private fun ResConsumeListModel.RetData.Consume.isSettleState(): Boolean {
    val consume = this

    return TextUtils.isEmpty(consume.couponGroupId) && consume.isCancel == false && consume.isDonate == false &&
            consume.isSettle == true
}

/**
 * State 3 switches between two colors by the sign of remainTime, in step with the overtime branch
 * of stateStr. A null receiver or any unlisted state gets the default color.
 */
fun ResConsumeListModel.RetData.Consume?.getColorClock(): Int {
    val consume = this
    return when (consume?.state) {
        1 -> Color.parseColor("#D0021B")

        2 -> Color.parseColor("#3997DF")

        3 -> Color.parseColor(
            if (consume.remainTime.oe < 0) {
                "#FF0000"
            } else {
                "#13B880"
            }
        )

        4 -> Color.parseColor("#999999")

        else -> Color.parseColor("#222222")
    }
}

/**
 * Builds the status text for curr from its state. Category 3 items get an empty text in every
 * state except 1, and states 2 and 3 give a minute count.
 */
fun List<ResConsumeListModel.RetData.Consume>.stateStr(
    curr: ResConsumeListModel.RetData.Consume?
): String {
    // Only the first record of the same room and technician that is on the clock (state 3) counts
    // as the running item. Category 3 records are ignored here and in both lists below.
    val onClockConsume = this.firstOrNull {
        it.itemCategory != 3 && it.roomCode == curr?.roomCode && it.techCode == curr?.techCode && it.state == 3
    }

    val noticeConsume = this.filter {
        it.itemCategory != 3 && it.roomCode == curr?.roomCode && it.techCode == curr?.techCode && it.isNotice == true
    }

    // This sets the queue order: waiting records (state 2) without a notice come first, then all
    // noticed ones. curr's position in this list scales its expected wait.
    val oClockConsume = this.filter {
        it.itemCategory != 3 && it.roomCode == curr?.roomCode && it.techCode == curr?.techCode && it.state == 2
                && it.isNotice == false
    } + noticeConsume

    return when (curr?.state) {
        1 -> if (curr.itemCategory == 3) {
            "未派"
        } else {
            ""
        }

        2 -> if (curr.itemCategory == 3) {
            ""
        } else {
            val index = oClockConsume.indexOf(curr)

            if (onClockConsume != null) {
                if (onClockConsume.remainTime.oe < 0) {
                    String.format("待钟：%s", 0)
                } else {
                    // Expected wait is the running item's remaining time plus one duration of curr
                    // for each record ahead of it. For example, remainTime 20, duration 60 and
                    // index 2 give 20 + 120 = 140. A curr that is not in the queue adds nothing.
                    val onClockDuration = onClockConsume.remainTime ?: 0

                    val waitDuration = if (index == -1) 0 else (curr.duration ?: 0) * index

                    String.format("待钟：%s'", onClockDuration + waitDuration)
                }
            } else {
                // With nothing on the clock, the wait is the time since waitTime. The difference
                // is divided by 60000, so it is read as milliseconds and shown in whole minutes.
                val waitDuration =
                    (now - "yyyy-MM-dd HH:mm:ss".parseDate(curr.waitTime).time) / 60000

                String.format("待钟：%s'", waitDuration)
            }
        }

        3 -> if (curr.itemCategory == 3) {
            ""
        } else {
            // A negative remainTime means overtime and is printed as a positive number, so -5
            // shows 5.
            if (curr.remainTime.oe < 0) {
                String.format("超时:%d'", -curr.remainTime.oe)
            } else {
                String.format("剩余：%s'", curr.remainTime)
            }
        }

        4 -> if (curr.itemCategory == 3) {
            ""
        } else {
            "已下钟"
        }

        else -> if (curr != null && curr.itemCategory == 3) {
            ""
        } else {
            "未安排"
        }
    }
}

/**
 * 描述:房间消费查询
 */
class TechRoomConsumeDescActivity : BaseActionbarActivity(R.layout.activity_tech_room_consume_desc) {

    /**
     * True when any loaded record has a notice. It then swaps the flag icon for the notice icon on
     * every row, not only on the noticed ones.
     */
    private var isNotice = false

    private lateinit var mRoomCode:String

    private var adapterConsume: BaseQuickAdapter<ResConsumeListModel.RetData.Consume, EasyHolder<ResConsumeListModel.RetData.Consume>>? = null

    var currentShow = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a room code the activity finishes and returns before any loading or listener
        // setup.
        mRoomCode = intent.getStringExtra("id")?:run {
            finish()
            return
        }
        setTitleActivity("房间消费")
        // The first load, swipe refresh and bus event 1010 all share this one loader, so each of
        // them fetches the whole list again.
        val show = {
            loadData()
        }
        show()
        findViewById<SwipeRefreshLayout>(R.id.room_detail_manager_refresh).setOnRefreshListener {
            show()
        }
        busListen(1010) {
            show()
        }
    }

    private fun loadData() {
        netClient.getConsumeListPC(ReqConsumeListModel(me).apply {
            roomCode = mRoomCode
            singleRoom = false
            includeCancelConsume = false
        }).onBack {
            // The refresh indicator is cleared in onBack. sub gets the list with null entries
            // removed, or an empty list when retData or the list is null.
            findViewById<SwipeRefreshLayout>(R.id.room_detail_manager_refresh).isRefreshing = false
        }.sub {
            showConsume(retData?.consumeList?.filterNotNull() ?: emptyList())
        }
    }

    private fun showConsume(data: List<ResConsumeListModel.RetData.Consume>) {
        isNotice = data.any { it.isNotice == true }
        data.apply {
            // For the summary, the grand total is price times count over all records. The settled
            // total adds discMoney of settled records, and the unsettled total adds discMoney of
            // records that are neither settled nor cancelled.
            findViewById<TextView>(R.id.room_detail_manager_total).text = "¥%.2f".format(sumByDouble { it.price * it.count })
            findViewById<TextView>(R.id.room_detail_manager_yj).text = "¥%.2f".format(filter { it.isSettle == true }.sumByDouble { it.discMoney.toDouble() })
            findViewById<TextView>(R.id.room_detail_manager_dj).text = "¥%.2f".format(filter { it.isSettle == false && it.isCancel == false }
                    .sumByDouble { it.discMoney.toDouble() })
        }
        val group = data.groupBy { it.roomCode }
        val list = mutableListOf<List<ResConsumeListModel.RetData.Consume>>()
        group.forEach {
            val cds = mutableListOf<ResConsumeListModel.RetData.Consume>()
            // Rows leave out cancelled records, but the header totals below use the room's full
            // list.
            it.value.filter { !it.isCancel }.apply {
                // Standalone items (not category 4, no meal group) and packages (category 4 with a
                // meal group) are sorted together. Non-package items that have a meal group appear
                // only as children of their package.
                val listSort = filter { it.itemCategory != 4 && isEmpty(it.mealGroupId.oe) }.toMutableList()
                val packList = filter { it.itemCategory == 4 && isNotEmpty(it.mealGroupId.oe) }
                packList.forEach {pack->
                    pack.packageItems = filter { it.mealGroupId == pack.mealGroupId && it.itemCategory != 4 }
                }
                listSort.addAll(packList)
                // newest first
                if (listSort.size>1){
                    // Both records' cTime is parsed with the same pattern. The size check skips
                    // parsing when there is only one record to order.
                    listSort.sortWith { a, b ->
                        compareValues(parseDate("yyyy-MM-dd HH:mm:ss", b.cTime).time, parseDate("yyyy-MM-dd HH:mm:ss", a.cTime).time)
                    }
                }
                // Each package is followed by its children, and its last child gets
                // packageLastIndex, so the row closes the group with a space instead of a divider.
                // For example, item X at 10:00 and package P at 11:00 with children c1 and c2 give
                // P, c1, c2, X, and childSize 4.
                listSort.forEach {
                    if (it.itemCategory == 4 && !(it.packageItems.isNullOrEmpty())){
                        cds.add(it)
                        it.packageItems?.let { it1 -> cds.addAll(it1) }
                        cds.last().packageLastIndex = true
                    }else cds.add(it)
                }
            }
            // The header goes at index 0 of each room's block. childSize is the number of rows
            // shown under the header.
            cds.add(0, ResConsumeListModel.RetData.Consume().apply {
                this.isHeader = true
                this.childSize = cds.size
                this.roomCode = it.key
                handCardCodes = it.value.mapNotNull { it.handCardCode }.toMutableSet()
                // Header totals follow the summary rules, except that the unsettled sum also
                // leaves out donated records.
                total = it.value.sumByDouble { (it.price * it.count).toDouble() }
                // The settled amount adds discMoney of settled items.
                paied = it.value.filter { it.isSettle == true }.sumByDouble { it.discMoney.toDouble() }
                unpay = it.value.filter { it.isDonate == false && it.isCancel == false && it.isSettle == false }
                        .sumByDouble { it.discMoney.toDouble() }
            })
            list.add(cds)
        }
        // Item type -1 uses the room header layout, 0 and 2 share the detail layout, and 1 uses
        // the package layout.
        adapterConsume = multiItemAdapterCreate(arrayOf(
                Pair(-1,R.layout.item_bill_room_info),
                Pair(0, R.layout.item_room_manager_detail),
                Pair(2, R.layout.item_room_manager_detail),
                Pair(1, R.layout.item_room_manager_package)
        ), list.flatten().toMutableList()
        ) {
            onHasItem {
                when (itemType) {
                    1 -> {
                        setText(com.mxkl.sass.R.id.text_name, itemName.oe1)
                        setVisible(R.id.text_transfer, false)
                        setVisible(R.id.text_cancel, false)
                    }
                    -1 -> {
                        setVisible(R.id.item_bill_divide, position != 0)
                        setText(R.id.item_bill_room_code, roomCode)
                        setText(R.id.item_bill_hand_code, handCardCodes?.joinToString(" "))
                        setVisible(R.id.item_bill_hand_code, !handCardCodes.isNullOrEmpty() && isHandPlate(this@TechRoomConsumeDescActivity))
                        setText(R.id.item_bill_total, "共消费：￥%.2f".format(total))
                        setText(R.id.item_bill_paied, "已结：￥%.2f".format(paied))
                        setText(R.id.item_bill_unpay, "未结账：￥%.2f".format(unpay))
                        setClick(R.id.layout_header) {
                            // Collapsing removes childSize rows below the header. Expanding
                            // inserts this room's rows as first built.
                            if (isExpand) {
                                adapter?.removeRange(layoutPosition + 1, childSize)
                            } else {
                                // The room's block is found in list by the roomCode of its first
                                // element, which is the header, and drop(1) leaves that header
                                // out.
                                adapter?.insertData(layoutPosition + 1, list.firstOrNull { it.first().roomCode == roomCode }?.drop(1))
                            }
                            isExpand = !isExpand
                        }
                    }
                    else -> {
                        setVisible(R.id.view_divider,
                                isNotEmpty(mealGroupId) && !packageLastIndex)
                        setVisible(R.id.view_space,
                                isEmpty(mealGroupId) || packageLastIndex)
                        // Rows in a meal group are indented 40 instead of 15, so they sit under
                        // their package.
                        val layoutParams = getView<View>(R.id.item_room_manager_detail_check_layout).layoutParams
                        if (layoutParams is ViewGroup.MarginLayoutParams){
                            layoutParams.marginStart = if (isEmpty(mealGroupId)) 15.dp else 40.dp
                        }
                        setImageResource(R.id.item_room_manager_detail_type, getBgType(itemCategory))
                        setText(R.id.item_room_manager_detail_name, when (itemCategory) {
                            1 -> "【${clockStrSort}】${itemName.oe1}"
                            else -> itemName.oe1
                        })
                        setText(R.id.item_room_manager_detail_price, "¥%.2f".format(price))
                        if (isHandPlate(me)){
                            setText(R.id.item_room_manager_detail_hand_code, "手牌：${handCardCode.oe1}")
                        }
                        setVisible(R.id.item_room_manager_detail_seller, !salesName.isNullOrBlank())
                        setText(R.id.item_room_manager_detail_seller, "推销员：${salesCode}")
                        setText(R.id.item_room_manager_detail_time, "下单时间:${cTime.transFormatDate("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss")}")
                        setText(R.id.item_room_manager_detail_num, "x${count.show}")
                        // Technician text is set only for categories 1 and 2. For category 3, the
                        // technician and sex views are removed from the layout.
                        setText(R.id.item_room_manager_detail_tech, if (listOf(1,2).contains(itemCategory)) "技师：${techCode.oe1}" else "")
                        setGone(R.id.item_room_manager_detail_tech, itemCategory == 3)
                        setGone(R.id.item_room_manager_detail_sex, itemCategory == 3)
                        setImageResource(R.id.item_room_manager_detail_flag, this.getFlag())
                        setGone(R.id.ic_notice, isNotice == false)
                        setGone(R.id.item_room_manager_detail_flag, isNotice == true)
                        // Status text and color come from the helpers above, so they follow the
                        // same state and remainTime rules.
                        setText(R.id.item_room_manager_detail_status, data.stateStr(item))
                        setTextColor(R.id.item_room_manager_detail_status, this.getColorClock())
                        setText(R.id.item_room_manager_detail_sex, techSexStrWhite)
                        setText(R.id.item_room_manager_detail_amount, "¥%.2f".format(discMoney))
                        setGone(R.id.item_room_manager_detail_check, true)
                        // Only the row at currentShow keeps its nested list visible, and with the
                        // starting value of -1 no row does.
                        setGone(R.id.item_room_manager_detail_rv, position != currentShow)
                    }
                }
            }
        }.withRecyclerView(findViewById<RecyclerView>(R.id.room_detail_manager_rv))
    }

}
