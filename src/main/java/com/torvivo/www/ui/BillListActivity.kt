/*
 * Lists consumption bills for a set of hand-card or room codes, grouped under room headers, and
 * lets the user pick unpaid items to settle. onCreate requests the consumption list. It then
 * builds, for each room, a synthetic header entry carrying totals, followed by that room's
 * entries, and feeds the flat list to a sectioned adapter. Row taps, the select-all box and the
 * initial select-all each recompute the selected count and the submit total from the adapter data.
 * Submitting passes the chosen entries to SettlePreActivity, and bus event 1008 closes the screen.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.ReqConsumeListModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.adapterSection
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.toArrayList
import com.torvivo.www.utils.withRecyclerView

/**
 * Extra keys shared with other screens; onCreate and the submit handler use the same literal
 * values.
 */
const val KEY_CODE_LIST = "code_list"
const val KEY_SELECTED = "code_selected"
const val KEY_CARD = "key_card"
const val KEY_IS_CHECKOUT_ROOM = "key_is_check_out_room"
const val KEY_IS_AA = "key_is_aa"

/**
 * **********************************************************
 * 消费结账 --> 账单列表
 * **********************************************************
 */
class BillListActivity : BaseActionbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill_list)
        setTitleActivity("消费结账")

        // The codes to bill for; without them the screen has nothing to request and finishes.
        val codeList = intent.getStringArrayListExtra("code_list")

        if (codeList == null) {
            finish()
            return
        }

        // Placeholder total shown until the list loads and the selection is applied.
        findViewById<Button>(R.id.bill_submit).text = "结算：￥ 0.00"

        // 手牌和房号，用一个接口
        getNetClient().getConsumeList(ReqConsumeListModel(me).apply {
            // The same request type carries either hand-card codes or room codes; isHandPlate
            // decides which field receives codeList.
            if (isHandPlate()) {
                this.handCardCodeList = codeList
            } else {
                this.roomCodeList = codeList
            }
            isSingleHandCard = false                  // 单个手牌
            singleRoom = false                      // 单个房间
            cancel = false                          // 退单
        }).sub {
            // 分组展示，组头为房号
            val list = (retData?.consumeList ?: emptyList()).filterNotNull().groupBy {
                // groupBy keeps rooms in order of first appearance, and entries with a null
                // roomCode form one group of their own.
                it.roomCode
            }.map { mapEntry ->
                listOf(ResConsumeListModel.RetData.Consume().apply {
                    // Header entry for one room. total sums price × count, so entries of 10×2 and
                    // 5×1 give 25. The paid and unpaid fields instead sum discMoney, and unpaid
                    // leaves out donated entries. The room's own entries follow the header in the
                    // flattened list.
                    isHeader = true
                    roomCode = mapEntry.key
                }.apply {
                    // 当前房间下消费的手牌
                    handCardCodes = mapEntry.value.mapNotNull { consume ->
                        consume.handCardCode
                    }.toMutableSet()

                    // 当前房间下消费总金额
                    total = mapEntry.value.sumOf { consume ->
                        consume.price * consume.count
                    }

                    // 当前房间下已结金额
                    paied = mapEntry.value.filter { it.isSettle }.sumOf { it.discMoney }

                    // 当前房间下未结金额
                    unpay = mapEntry.value.filter { it.isSettle.not() && it.isDonate.not() }.sumOf { it.discMoney }
                }) + mapEntry.value

            }.flatten()

            // 商品信息列表
            val adapter = adapterSection(R.layout.item_bill_room_info, R.layout.item_bill, list) {

                // 房号信息项
                onHasTitle {
                    // Only the first row, at position 0, has no divider above it.
                    setVisible(R.id.item_bill_divide, position != 0)
                    setText(R.id.item_bill_room_code, roomCode)
                    setText(R.id.item_bill_hand_code, handCardCodes?.joinToString(" "))
                    // Hand-card codes are shown only in hand-plate mode and only when the room has
                    // at least one.
                    setVisible(
                        R.id.item_bill_hand_code,
                        handCardCodes.isNullOrEmpty().not() && isHandPlate()
                    )
                    setText(R.id.item_bill_total, "共消费：￥%.2f".format(total))
                    setText(R.id.item_bill_paied, "已结：￥%.2f".format(paied))
                    setText(R.id.item_bill_unpay, "未结账：￥%.2f".format(unpay))
                }

                // 实体项
                onHasItem {

                    // 是否显示多选按钮
                    setVisible(R.id.item_bill_check, isCancel.not() && isSettle.not())

                    // 状态图标
                    flagRes?.apply {
                        setImageResource(R.id.item_bill_flag, this)
                    }
                    // The flag icon is hidden when the entry supplies no resource, so a reused row
                    // keeps no stale icon.
                    setVisible(R.id.item_bill_flag, flagRes != null)

                    // 状态信息
                    setVisible(R.id.item_bill_type_ext, isCancel || isSettle || isDonate)
                    setTextColorRes(R.id.item_bill_type_ext, flagColor)
                    setText(R.id.item_bill_type_ext, flagStr)

                    // 消费名称信息
                    setTextColorRes(R.id.item_bill_name, nameColor)
                    setText(R.id.item_bill_name, itemName ?: "--", isCancel)

                    // 手牌编码或无手牌
                    if (isHandPlate()) {
                        // Only hand-plate mode fills this text.
                        setText(R.id.item_bill_no, "手牌：%s ".format(handCardCode), isCancel)
                    }

                    setTextColorRes(R.id.item_bill_no, handCardColor)

                    // 原价小计
                    setText(R.id.item_bill_total_origin, "原价：%.2f".format(price * count), true)
                    // The struck original price appears only when discount is non-zero; for
                    // example, price 12 and count 2 show 24.00 above the discounted amount.
                    setGone(R.id.item_bill_total_origin, discount == 0.0)

                    // 小计文本
                    setText(R.id.item_bill_total_small, if (discount == 0.0) "小计" else "折后小计")

                    // 折后小计
                    setText(R.id.item_bill_amount, "￥%.2f".format(discMoney), discount > 0)

                    setTextColorRes(R.id.item_bill_total_small, amountColor)
                    setTextColorRes(R.id.item_bill_amount, amountColor)

                    // 单价，数量
                    setText(R.id.item_bill_price_count, "单价:%.2f 数量x%.1f".format(price, count))
                    setTextColorRes(R.id.item_bill_price_count, infoColor)

                    // Rebinding restores the box from the entry's checked flag, because rows are
                    // recycled.
                    getView<CheckBox>(R.id.item_bill_check).setChecked(checked)

                    // Tapping the row toggles the selection through checkMultiple. It then
                    // recounts entries whose hasChoosed is true across the whole adapter data and
                    // totals their discMoney.
                    setClick(R.id.item_bill_layout) {
                        this@onHasItem.checkMultiple()

                        // 多选
                        findViewById<TextView>(R.id.bill_selected_count).text = "已选（%d）".format(
                            this@adapterSection.adapter.data.count { it.hasChoosed })
                        findViewById<Button>(R.id.bill_submit).text = "结算：￥%.2f".format(this@adapterSection.adapter.data.filter { it.hasChoosed }
                            .sumOf { it.discMoney })

                    }
                }
            }

            // 全选框控制
            findViewById<CheckBox>(R.id.bill_all).onClick { box ->
                adapter.data.forEach {
                    // Sets checked on every entry, headers included; the count and total shown
                    // below rely on hasChoosed.
                    it.checked = box.isChecked
                }

                findViewById<TextView>(R.id.bill_selected_count).text = "已选（%d）".format(
                    adapter.data.count { it.hasChoosed })
                findViewById<Button>(R.id.bill_submit).text = "结算：￥%.2f".format(adapter.data.filter { it.hasChoosed }
                    .sumOf { it.discMoney })

                // Redraws all rows so each checkbox reflects the new flags.
                adapter.notifyDataSetChanged()
            }
            // Starts with everything selected, repeating the select-all handler's updates
            // directly.
            findViewById<CheckBox>(R.id.bill_all).setChecked(true)
            adapter.data.forEach {
                it.checked = true
            }

            findViewById<TextView>(R.id.bill_selected_count).text = "已选（%d）".format(
                adapter.data.count { it.hasChoosed })
            findViewById<Button>(R.id.bill_submit).text = "结算：￥%.2f".format(adapter.data.filter { it.hasChoosed }
                .sumOf { it.discMoney })

            adapter.notifyDataSetChanged()

            // 提交已选列表
            findViewById<Button>(R.id.bill_submit).onClick {
                // Only checked, non-header, uncancelled and unsettled entries can be settled.
                adapter.data.filter {
                    it.checked && it.isHeader.not() && it.isCancel.not() && it.isSettle.not()
                }.apply {
                    // A single notice entry among the selection blocks the whole submission.
                    if (this.any { it.isNotice == true }) {
                        showToast("有通知单不允许手机结账")
                        // Leaves the click handler, so the following size checks do not run.
                        return@onClick
                    }
                }.apply {
                    if (isEmpty()) {
                        showToast("请选择账单支付")
                    } else if (this.size > 50) {
                        // Caps one settlement at 50 entries.
                        showToast("单次结算不能大于50个")
                    } else {
                        // true when only part of the payable entries is chosen, for example 3 of 5
                        // gives true, and all 5 of 5 gives false.
                        val isAA = size != adapter.data.filter { it.isHeader.not() && it.isCancel.not() && it.isSettle.not() }.size
                        Bundle().apply {
                            putStringArrayList("code_list", codeList)
                            putBoolean("key_is_aa", isAA)
                            // The chosen entries travel as a parcelable list together with the
                            // original codes.
                            putParcelableArrayList("code_selected", toArrayList())
                        }.apply {
                            jump(SettlePreActivity::class.java, this)
                        }
                    }
                }
            }

            // The empty layout shows when the grouped list has no rows.
            adapter.withRecyclerView(findViewById<RecyclerView>(R.id.bill_rv)).setEmptyView(R.layout.empty_data)
        }

        // Bus event 1008 closes this screen through the normal back path.
        busListen(1008) {
            onBackPressed()
        }
    }
}
