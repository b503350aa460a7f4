/*
 * Runs a custom recharge screen for a card passed in the intent: staff enter an amount, add ticket
 * items from two pickers and pick salespeople, and the sum of those three fields is the recharge
 * total. That total is split evenly across the chosen salespeople in an editable list, while a
 * bonus value is filled in from the card type's charge ranges fetched over the network. The shared
 * salesListAdapter links these parts, since each input change rewrites or refreshes its rows. On
 * submit the total is checked, a ChargeModel is built and, once pickerCharge confirms, handed to
 * PrePayActivity.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.user
import android.os.Bundle
import android.widget.Button
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.getSysOrgSet
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.model.CardModel
import com.torvivo.www.ui.model.ChargeModel
import com.torvivo.www.ui.model.SalesInfo
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.ui.view.InfoInputView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getDoubleValue
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.picker.InvitePersonModel
import com.torvivo.www.utils.picker.pickerCardNum
import com.torvivo.www.utils.picker.pickerCharge
import com.torvivo.www.utils.picker.pickerInviteMulti
import com.torvivo.www.utils.picker.pickerJuan
import kotlinx.coroutines.flow.mapNotNull

/**
 * The sum is built from each field's text, so the three views must already hold their latest
 * values when this runs.
 */
class ChargeCustomActivity : BaseActionbarActivity() {
    //充值金额 + 次卡 + 卷包
    fun getAmountCharge(): Double =
        findViewById<InfoInputView>(R.id.charge_custom_amount).value.getDoubleValue() +
                findViewById<InfoInputShowView>(R.id.charge_custom_card_num).value
                    .getDoubleValue() +
                findViewById<InfoInputShowView>(R.id.charge_custom_juan).value.getDoubleValue()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_charge_custom)
        setTitleActivity("自定义充值")
        val card = intent.getParcelableExtra<CardModel>("key_obj")
        // Stays null until onPerson first runs, which happens during onCreate with the current
        // user, so later handlers normally see a list.
        var salesListAdapter: BaseQuickAdapter<PersonModel, EasyHolder<PersonModel>>? = null
        // Each call builds both lists again from scratch. The label list shows at most two people,
        // while the split list keeps all of them.
        val onPerson: (List<InvitePersonModel>) -> Unit = {
            //已选人员
            adapterCreate(
                R.layout.item_label_close,
                it.take(2),
            ) {
                onHasItem {
                    setText(R.id.item_label_txt, "($code) $name")
                    removeBy(R.id.item_label_close) {
                        salesListAdapter?.removeAt(this@adapterCreate.position)
                    }
                }
            }.withRecyclerView(findViewById(R.id.charge_custom_invite_rv))
            //分配金额
            adapterCreate(R.layout.item_invite_et, it.map { PersonModel(it.name, it.code, it.id) }) {
                onHasItem {
                    // The total is split evenly, so a 300.00 total across three people gives
                    // 100.00 each. Rows rebuilt by notifyDataSetChanged come back through this
                    // block, so the even share replaces any value typed in by hand.
                    amount = getAmountCharge() / this@adapterCreate.data.size
                    setText(R.id.item_invite_et_name, "($code) $name")
                    setText(
                        R.id.item_invite_et_num, "%.2f".format(amount)
                    )
                    // A hand-edited share is kept only in the row model and is later checked
                    // against the total on submit.
                    setOnTextChange(R.id.item_invite_et_num) {
                        amount = it.getDoubleValue()
                    }
                }
            }
                .withRecyclerView(findViewById(R.id.charge_custom_invite_rv_et))
                .also {
                    salesListAdapter = it
                }
        }
        findViewById<InfoInputShowView>(R.id.charge_custom_invite).onClick {
            pickerInviteMulti {
                // Selecting people replaces both adapters, so any earlier split or edits are lost.
                onPerson.invoke(this)
            }
        }
        //默认当前账号
        onPerson.invoke(
            listOf(
                InvitePersonModel(
                    user.code, user.id, user.name
                )
            )
        )
        //权限
        findViewById<InfoInputView>(R.id.charge_custom_donate).setValueEnable(
            getSysOrgSet()?.isCardUpdateRecharge == true
        )
        sub(netClient.getCardTypeChargeList(card?.cardTypeId)) {
            //自定义充值
            findViewById<InfoInputView>(R.id.charge_custom_amount).setOnChange { n ->
                val amount = n.getDoubleValue()
                salesListAdapter?.data?.let { data ->
                    data.forEach {
                        // The split uses the full total, including tickets, but the range lookup
                        // below uses only the typed amount n.
                        it.amount = getAmountCharge() / data.size
                    }
                }
                salesListAdapter?.notifyDataSetChanged()
                findViewById<InfoInputView>(R.id.charge_custom_donate)
                    .setValue(retData?.find {
                        (it?.minAmount.getOe() <= amount && amount <= it?.maxAmount.getOe())
                    }?.let {
                        // The first range whose bounds contain the typed amount is used. Type 0
                        // gives a fixed value, and type 1 a percentage, so donate 5 with amount
                        // 200 gives 10.00. If no range matches, the result is "0".
                        when (it.donateType) {
                            0 -> "%.2f"
                                .format(it.donate ?: 0.0)
                            1 -> "%.2f"
                                .format((it.donate ?: 0.0) * amount * 0.01)
                            else -> "0"
                        }
                    } ?: "0")
            }
        }
        // Emissions with a null retData are dropped, so the click handlers below are set up only
        // after a list arrives.
        sub(netClient.getCouponsTicketAll()
            .mapNotNull {
                it.retData
            }
        ) {
            //次卡
            findViewById<InfoInputShowView>(R.id.charge_custom_card_num).onClick { v ->
                pickerCardNum(this@sub.filter { it.ticketType in listOf(3, 4) }) {
                    // The field shows price times ticketNum summed over the picked items. The
                    // refresh that follows re-splits the new total among the salespeople.
                    v.setValue(
                        "%.2f".format(it.sumOf { it.price.getOe() * it.ticketNum })
                    )
                    salesListAdapter?.notifyDataSetChanged()
                }
            }
            //卷包
            findViewById<InfoInputShowView>(R.id.charge_custom_juan).onClick { v ->
                pickerJuan(this@sub.filter { it.ticketType in listOf(1, 2) }) {
                    v.setValue(
                        "%.2f".format(it.sumOf { it.price.getOe() * it.ticketNum })
                    )
                    salesListAdapter?.notifyDataSetChanged()
                }
            }
            //提交支付
            findViewById<Button>(R.id.charge_custom_submit).onClick {
                //当前充值总金额
                val amount = findViewById<InfoInputView>(R.id.charge_custom_amount).value.getDoubleValue() +
                        findViewById<InfoInputShowView>(R.id.charge_custom_card_num).value.getDoubleValue() +
                        findViewById<InfoInputShowView>(R.id.charge_custom_juan).value.getDoubleValue()
                //金额小于最小充值额
                if (amount < card?.firstMinCharge.getOe()) {
                    showToast("充值金额不能低于%.2f".format(card?.firstMinCharge?.getOe()))
                    return@onClick
                }
                //金额小于推销总和
                val salesAmount = salesListAdapter?.data?.sumOf { it.amount } ?: 0.0
                // If the total is 100 and the shares are 60 and 50, the sum of 110 is rejected.
                if (salesAmount > amount) {
                    showToast("推销员推销金额不能大于充值金额")
                    return@onClick
                }
                // ChargeModel receives only the typed amount, while ticket value goes in
                // separately as the ticket list.
                val amountValue = findViewById<InfoInputView>(R.id.charge_custom_amount).value.getDoubleValue()
                val donate = findViewById<InfoInputView>(R.id.charge_custom_donate).value.getDoubleValue()
                // Only coupons with a positive ticketNum are sent.
                val ticket = this@sub.filter {
                    it.ticketNum > 0
                }
                val pay = ChargeModel(
                    amountValue,
                    donate,
                    ticket,
                ).also {
                    it.card = card
                    // When the intent has no charge_type, it falls back to 1.
                    it.type = intent.getIntExtra("charge_type", 1)
                    it.chargeSchemeType = 2
                    //多人推销
                    it.salesInfo = salesListAdapter?.data?.map {
                        SalesInfo().apply {
                            rechargeMoney = it.amount
                            salesCode = it.code
                            salesName = it.name
                            salesId = it.id
                        }
                    }
                }
                pickerCharge(pay) {
                    // Passes the same pay object that the confirm picker showed.
                    jump(PrePayActivity::class.java, "key_obj", pay)
                    dismiss()
                }
            }
        }
        //收到关闭事件后关闭当前界面
        this.busListen(1008) {
            // Closing goes through onBackPressed, so any back handling in the base activity still
            // runs.
            onBackPressed()
        }
    }
}
