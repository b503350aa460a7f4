/*
 * Shows the consumption items picked on the previous screen, lets the user attach a card ticket to
 * each one, and passes the result on to SettleCardConfirmActivity. onCreate first sends items
 * whose count is above one to splitConsume, then joins the returned ids with the single-count ids
 * and hands them to check. check loads the consume list for the card and codes from the intent and
 * keeps only those ids. It then splits them into items with tickets, which are selectable in show,
 * and items without, which are masked in showDisable. showInfo rebinds the submit button and
 * totals each time a ticket changes, so the bundle it sends carries the latest list.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.torvivo.www.R
import com.torvivo.www.net.model.ReqConsumeList2Model
import com.torvivo.www.net.model.ReqSplitConsumeModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.total
import com.torvivo.www.net.model.totalKa
import com.torvivo.www.net.model.totalQuan
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.model.CardModel
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.pickerCardChoose
import com.torvivo.www.utils.toArrayList
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.onEach

class BillListCardActivity : BaseActionbarActivity(R.layout.activity_bill_list_card) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("消费清单")
        val list =
            intent.getParcelableArrayListExtra<ResConsumeListModel.RetData.Consume>("code_selected")
        if (list == null) {
            finish()
            return
        }
        //count为1，无需拆分
        val singleList = list.filter { it.count == 1.0 }
        //count大于1，需要拆分
        val splitList = list.filter { it.count > 1 }
        // A count of 0 or 0.5 matches neither filter, so that item is dropped from both lists.
        if (splitList.isNotEmpty()) {
            val req = ReqSplitConsumeModel(me)
            req.consumeList = splitList
            // The split ids stand in for the original ids of the split items. If retData or its
            // list is null, only the single-count ids go on to check.
            sub(netClient.splitConsume(req).onEach {
                check((singleList.map { consume -> consume.consumeId } + (it.retData?.splitConsumeIdList
                    ?: arrayListOf())).filterNotNull())
            })
        } else {
            check(singleList.mapNotNull { it.consumeId })
        }

        busListen(1008) {
            onBackPressed()
        }
    }

    /**
     * Needs the code_list and key_card extras. If either is missing, the screen finishes without
     * sending a request.
     */
    private fun check(consumeIdList: List<String>) {
        val codeList = intent.getStringArrayListExtra("code_list")
        if (codeList == null) {
            finish()
            return
        }
        val card = intent.getParcelableExtra<CardModel>("key_card")
        if (card == null) {
            finish()
            return
        }
        findViewById<ProgressBar>(R.id.bill_list_progress).visibility = View.VISIBLE
        findViewById<LinearLayoutCompat>(R.id.bill_list_info_layout).visibility = View.GONE
        val req = ReqConsumeList2Model(me)
        req.cardNo = card.cardNo
        req.cardTypeId = card.cardTypeId
        // The same code list is sent either as hand card codes or as room codes, never as both.
        if (isHandPlate()) req.handCardCodeList = codeList else req.roomCodeList = codeList
        sub(netClient.getConsumeList2(req).onBack {
            findViewById<ProgressBar>(R.id.bill_list_progress).visibility = View.GONE
        }) {
            if (isSuccess(this@BillListCardActivity)) {
                findViewById<LinearLayoutCompat>(R.id.bill_list_info_layout).visibility =
                    View.VISIBLE
                findViewById<LinearLayoutCompat>(R.id.bill_list_rv_layout).visibility = View.VISIBLE
                // Keeps only the ids prepared in onCreate, in the order the server returns them,
                // and drops null entries.
                val list = retData?.consumeList?.filter { consume ->
                    consumeIdList.contains(consume?.consumeId)
                }?.filterNotNull()
                // Each ticket gets the number of entries in its own consume that share its
                // ticketId. For example, three entries with ticketId 7 each get sumNotUsedNum 3.
                list?.forEach { consume ->
                    consume.ticketList?.forEach { ticket ->
                        ticket.sumNotUsedNum =
                            consume.ticketList?.count { t -> t.ticketId == ticket.ticketId } ?: 0
                    }
                }
                // Preselects the first ticket flagged isChk. If none is flagged, ticket stays null
                // and the row shows "未选择".
                val canUse = list?.filter { consume -> !consume.ticketList.isNullOrEmpty() }
                canUse?.forEach { consume ->
                    consume.ticket = consume.ticketList?.firstOrNull { ticket -> ticket.isChk == true }
                }
                val canNotUse = list?.filter { consume -> consume.ticketList.isNullOrEmpty() }
                // The callback adds the disabled items back in, so the totals cover every item and
                // not just the selectable ones.
                show(canUse ?: listOf()) { data ->
                    showInfo(data + (canNotUse ?: listOf()))
                }
                showDisable(canNotUse ?: listOf())
                // The first summary uses the server order. Later updates from show put the
                // selectable items first.
                showInfo(list ?: listOf())
            }
        }
    }

    private fun show(
        list: List<ResConsumeListModel.RetData.Consume>,
        update: (List<ResConsumeListModel.RetData.Consume>) -> Unit,
    ) {
        adapterCreate<ResConsumeListModel.RetData.Consume>(R.layout.item_bill_list_card_1, list) {
            onHasItem {
                setText(R.id.item_bill_list_card_name, itemName)
                setText(
                    R.id.item_bill_list_info,
                    "${
                        String.format(
                            "房间：%s",
                            roomCode
                        )
                    }${if (isHandPlate()) String.format("  手牌：%s", handCardCode) else ""}"
                )
                setText(
                    R.id.item_bill_list_price_count,
                    String.format("单价：%.2f  数量x：%.0f", price, count)
                )
                setText(R.id.item_bill_list_total_small, String.format("¥%.2f", price * count))
                val ticket = this.ticket
                setText(
                    R.id.item_bill_list_card_discount,
                    if (ticket == null) {
                        "未选择"
                    } else {
                        // Ticket types 3 and 4 use the item's unit price, and other types use the
                        // ticket's own price. The result is capped at the line total. For example,
                        // price 20 and count 2 give a discount of at most 40.
                        String.format(
                            "-￥%.2f",
                            minOf(
                                (if (ticket.ticketType in listOf(3, 4)) price else ticket.price).getOe(),
                                price * count
                            )
                        )
                    }
                )
                setText(
                    R.id.item_bill_list_card_choose,
                    ticket?.ticketName ?: "未选择"
                )
            }
            // Marks the currently chosen ticket as checked before the picker opens, so the picker
            // can show which one is selected.
            onItemClick {
                item.ticketList?.forEach {
                    it.checked = it.id == item.ticket?.id
                }
                // Tickets are deduplicated by ticketId plus cardTradeId. The picker also gets the
                // tickets already chosen on every row, from the adapter data. After a pick, the
                // row is redrawn and the totals are recomputed through update.
                this@BillListCardActivity.pickerCardChoose(
                    item.ticketList?.distinctBy {
                        "${it.ticketId}${it.cardTradeId}"
                    } ?: listOf(),
                    item.ticket,
                    data.mapNotNull { consume -> consume.ticket }) {
                    item.ticket = it
                    notifyItemChanged()
                    update(data)
                }

            }
        }.withRecyclerView(findViewById(R.id.bill_list_card_rv_1))
    }

    /**
     * Each call replaces the submit click handler, so a tap always sends the list from the latest
     * call. The code_list, key_card, key_is_aa and key_is_check_out_room extras are forwarded from
     * this screen's intent unchanged.
     */
    private fun showInfo(list: List<ResConsumeListModel.RetData.Consume>) {
        findViewById<TextView>(R.id.bill_list_submit).onClick {
            val bd = Bundle()
            bd.putParcelableArrayList("code_selected", list.toArrayList())
            bd.putStringArrayList(
                "code_list",
                intent.getStringArrayListExtra("code_list")
            )
            bd.putParcelable(
                "key_card",
                intent.getParcelableExtra<Parcelable>("key_card")
            )
            bd.putBoolean("key_is_aa", intent.getBooleanExtra("key_is_aa", false))
            bd.putBoolean(
                "key_is_check_out_room",
                intent.getBooleanExtra("key_is_check_out_room", false)
            )
            jump(SettleCardConfirmActivity::class.java, bd)
        }
        findViewById<TextView>(R.id.bill_list_summary).text =
            String.format("项目/商品总价 共%d个项目/商品", list.size)
        val total = list.total
        val quan = list.totalQuan
        val ka = list.totalKa
        findViewById<TextView>(R.id.bill_list_price_total).text =
            String.format("¥%.2f", total)
        findViewById<TextView>(R.id.bill_list_card_quan).text =
            String.format("减¥%.2f", quan)
        findViewById<TextView>(R.id.bill_list_card_ka).text =
            String.format("减¥%.2f", ka)
        // The payable amount is floored at zero. For example, a total of 30 with ticket cuts of 25
        // and card cuts of 10 shows ¥0.00 instead of -5.
        findViewById<TextView>(R.id.bill_list_price_final).text =
            String.format("¥%.2f", maxOf(total - quan - ka, 0.0))
    }

    //不可用的
    private fun showDisable(list: List<ResConsumeListModel.RetData.Consume>) {
        // Uses the same row layout as show but turns on the mask. It sets no discount text and no
        // click handler, so these items cannot take a ticket.
        adapterCreate<ResConsumeListModel.RetData.Consume>(R.layout.item_bill_list_card_1, list) {
            onHasItem {
                setVisible(R.id.item_bill_list_mask, true)
                setText(R.id.item_bill_list_card_name, itemName)
                setText(
                    R.id.item_bill_list_info,
                    "${
                        String.format(
                            "房间：%s",
                            roomCode
                        )
                    }${if (isHandPlate()) String.format("  手牌：%s", handCardCode) else ""}"
                )
                setText(
                    R.id.item_bill_list_price_count,
                    String.format("单价：%.2f  数量x：%.0f", price, count)
                )
                setText(R.id.item_bill_list_total_small, String.format("¥%.2f", price * count))
            }
        }.withRecyclerView(findViewById(R.id.bill_list_card_rv_2))
    }

}
