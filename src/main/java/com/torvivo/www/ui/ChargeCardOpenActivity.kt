/*
 * Shows the recharge options for opening a card and sends the picked one on to payment. The card
 * comes in through the intent, and its card type id selects which charge schemes are fetched. When
 * they arrive, the grid gets an optional custom-amount row plus one row per scheme. Picking a
 * scheme confirms it in a picker, fills it with order data and opens the prepay screen.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.user
import com.torvivo.www.ui.base.BaseActionbarChargeActivity
import com.torvivo.www.ui.model.CardModel
import com.torvivo.www.ui.model.ChargeModel
import com.torvivo.www.ui.model.SalesInfo
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getLayoutManagerGrid2
import com.torvivo.www.utils.oe1
import com.torvivo.www.utils.picker.pickerCharge

class ChargeCardOpenActivity : BaseActionbarChargeActivity(R.layout.activity_charge_card_open) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("开卡充值")
        // Without the card extra the method returns early, so no list is requested and the bus
        // listener below is never registered.
        val cardModel = intent.getParcelableExtra<CardModel>("key_obj") ?: return
        netClient.getChargeList(cardModel.cardTypeId).onBack { findViewById<ProgressBar>(R.id.charge_card_open_progress).visibility = View.GONE }.sub {
            // listOf("") yields exactly one custom-amount row ahead of the schemes for non-tech
            // users, while null yields none for tech users.
            findViewById<RecyclerView>(R.id.charge_card_open_rv).adapter = ConcatAdapter(adapterCreate(R.layout.item_charge_custom, if (user.isTech) null else listOf("")) {
                onItemClick { jump(ChargeCustomActivity::class.java, "key_obj" to cardModel, "charge_type" to 2) }
            }, adapterCreate(R.layout.item_charge, retData) {
                onHasItem {
                    setText(R.id.item_charge_name, this.schemeName ?: this.cardTypeName.oe1)
                    // The price sums all four parts, e.g. amount 100, giveAmount 20, ticketAmount
                    // 5 and couponAmount 10 give ￥135.00.
                    setText(R.id.item_charge_price, "￥%.2f".format(this.amount + this.giveAmount + this.ticketAmount + this.couponAmount))
                    setText(R.id.item_charge_amount, "%.2f".format(this.amount))
                    setText(R.id.item_charge_exp, "%.2f".format(this.donate))
                    setText(R.id.item_charge_ticket, "%.2f".format(this.ticketAmount))
                    setText(R.id.item_charge_juan, "%.2f".format(this.couponAmount))
                }
                onItemClick {
                    // On confirm, the current user is recorded as the only salesperson, credited
                    // with the item's full amount.
                    this@ChargeCardOpenActivity.pickerCharge(item) {
                        this@onItemClick.item.card = cardModel
                        this@onItemClick.item.type = 2
                        this@onItemClick.item.salesInfo = listOf(SalesInfo().apply {
                            rechargeMoney = this@onItemClick.item.amount
                            salesCode = user.code
                            salesName = user.name
                            salesId = user.id
                        })
                        this@onItemClick.item.chargeSchemeType = 1
                        jump(PrePayActivity::class.java, "key_obj", this@onItemClick.item)
                        dismiss()
                    }
                }
            })
            findViewById<RecyclerView>(R.id.charge_card_open_rv).layoutManager = getLayoutManagerGrid2()
        }
        // Event 1008 on the bus closes this screen through the normal back handling.
        busListen(1008) {
            onBackPressed()
        }
    }
}
