/*
 * Sends the payment request carried in the intent and shows its outcome. onCreate reads a
 * PaymentResult, fills in the payment names and the operator, then builds one of three requests
 * from reqModel.type: a card recharge, a new card, or a settlement of consumed items. Each request
 * hides the progress bar through onBackDone when it returns. On success the shared suc step
 * reveals the result views, posts a bus event and closes the screen; otherwise the tips text shows
 * the returned message.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.ReqCardChargeModel
import com.torvivo.www.net.model.ReqDoSettleModel
import com.torvivo.www.net.model.ReqNewCardModel
import com.torvivo.www.net.model.SettleDetail
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.model.PaymentResult
import com.torvivo.www.utils.getIntValue
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.onClick
import kotlinx.coroutines.flow.catch

/**
 * Extra key for the PaymentResult; onCreate reads the same literal "info".
 */
const val PAY_RESULT_INFO = "info"

class PayResultActivity : BaseActionbarActivity(R.layout.activity_pay_result) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("支付结果")
        findViewById<Button>(R.id.pay_result_back).onClick{
            onBackPressed()
        }

        // finish() returns Unit, so each elvis both closes the screen and ends onCreate when the
        // extra or its reqModel is missing.
        val data = intent.getParcelableExtra<PaymentResult>("info") ?: return  finish()
        val param = data.reqModel    ?: return finish()
        // Payment names from settleDetailList are joined with 、; a null list leaves the text null.
        findViewById<TextView>(R.id.pay_result_type_pay).text = param.settleDetailList?.joinToString("、") { it.paymentName.toString() }

        findViewById<TextView>(R.id.pay_result_man).text = user.let { "${it.code} ${it.name}" }
        val tips = findViewById<TextView>(R.id.pay_result_tips)
        val progress = findViewById<ProgressBar>(R.id.pay_result_progress)   // 进度显示
        // Shared success step for all three request types: it reveals the details and the result
        // icon, posts bus event 1003 and then closes the activity.
        val suc = {
            findViewById<ConstraintLayout>(R.id.pay_result_info_layout).visibility = View.VISIBLE   // 详情显示
            findViewById<ImageView>(R.id.pay_result_icon).visibility = View.VISIBLE   // 结果显示
            busSend(1003)
            finish()
        }

        // Run by onBack when a request returns, it swaps the progress bar for the tips text that
        // the result handlers fill in.
        val onBackDone = {
            tips.visibility = View.VISIBLE
            progress.visibility = View.GONE
        }
        // A type other than 1, 2 or 3 sends no request and leaves the views as laid out.
        when (param.type) {
            // The shown total is amount plus price times ticketNum summed over every ticket,
            // formatted to two decimals; the same sum is sent as pay in the trade detail below.
            1 ->{
              //卡充值
                findViewById<TextView>(R.id.pay_result_amount).text =
                "￥${String.format("%.2f", (param.amount.getOe() + param.ticketList?.sumOf { it?.price.getOe() * it?.ticketNum.getOe() }.getOe()))}"
                val orderVm = ReqCardChargeModel(getMe()).apply {
                    cardId = param.card?.id    // 会员卡 ID
                    cardTypeId = param.cardTypeId
                }
                val cardTradeDetail = ReqCardChargeModel.CardTradeDetail().apply {
                    paymentId = data.paymentId    // 支付方式 ID
                    pay = param.amount.getOe() + param.ticketList?.sumOf { it?.price.getOe() * it?.ticketNum.getOe() }.getOe()
                    salesName = user.name    // 销售人员姓名
                    salesCode = user.code    // 销售人员工号
                    salesId = user.id    // 销售人员 ID
                }
                orderVm.cardTradeDetailList = listOf(cardTradeDetail)
                orderVm.rechargeSalesList = param.salesInfo
                orderVm.chargeSchemeType = param.chargeSchemeType
                orderVm.donate = param.donate
                orderVm.money = param.amount
                // totalMoney is the charged money plus the donated amount, so money 100 with
                // donate 20 sends 120.
                orderVm.totalMoney = orderVm.money + orderVm.donate
                // Tickets are split by ticketType: 3 and 4 count as tickets and fill
                // totalTicketMoney and ticketList, while 1 and 2 count as coupons and fill
                // totalCoponMoney and couponTypeList; a null entry or any other type falls into
                // neither.
                orderVm.totalTicketMoney = param.ticketList?.filter { it?.ticketType in listOf(3,4) }?.sumOf { it?.price.getOe() * it?.ticketNum.getOe() }.getOe()
                orderVm.totalCoponMoney = param.ticketList?.filter { it?.ticketType in listOf(1,2) }?.sumOf { it?.price.getOe() * it?.ticketNum.getOe() }.getOe()
                // onEach writes ticketPrice and num onto the same ticket objects held in
                // param.ticketList, since filtering builds new lists but keeps the element
                // references.
                orderVm.ticketList =  param.ticketList?.filterNotNull()?.filter { it.ticketType in listOf(3,4) }?.onEach {
                    it.ticketPrice = it.price
                    it.num = it.ticketNum
                }
                orderVm.couponTypeList =  param.ticketList?.filterNotNull()?.filter { it.ticketType in listOf(1,2) }?.map {
                    ReqCardChargeModel.CouponType().apply {
                        id = it.ticketId
                        name = it.ticketName
                        num = it.ticketNum.getIntValue()
                        price = it.price
                    }
                }
                // chargeSchemePrice is filled only for chargeSchemeType 1; other types leave the
                // model's default.
                if (orderVm.chargeSchemeType == 1){
                    orderVm.chargeSchemePrice = param.amount    // 需充金额
                }
                // The tips text becomes the success message after suc() runs, or the server's msg
                // otherwise.
                getNetClient().cardCharge(orderVm).onBack(onBackDone).sub {
                    findViewById<TextView>(R.id.pay_result_tips).text = if (isSuccess()) {
                        suc()
                        "充值成功"
                    } else {
                        msg
                    }
                }
            }
            2 ->{

                findViewById<TextView>(R.id.pay_result_amount).text = "￥${String.format("%.2f", (param.amount.getOe() + param.ticketList?.sumOf { it?.price.getOe() * it?.ticketNum.getOe() }.getOe()))}"
                // A new-card request is sent only when param.card is present; without a card no
                // request is made and no result is shown.
                param.card?.run {
                    getNetClient().newCard(ReqNewCardModel(getMe(), this).apply {
                        chargeSchemeId  = param.id
                        chargeSchemeName = param.schemeName
                        chargeSchemePrice = param.amount    // 需充金额
                        chargeSchemeType = param.typeOpt
                        rechargeSalesList = param.salesInfo
                    }.apply {
                        cardTradeDetailList = listOf(ReqNewCardModel.CardTradeDetail().apply {
                            paymentId = data.paymentId    // 支付方式 ID
                            pay = param.amount.getOe() + param.ticketList?.sumOf { it?.price.getOe() * it?.ticketNum.getOe() }.getOe()
                            salesName = user.name    // 销售人员姓名
                            salesCode = user.code    // 销售人员工号
                            salesId = user.id    // 销售人员 ID
                        })
                        chargeSchemeType = param.chargeSchemeType
                        donate = param.donate
                        money = param.amount
                        totalMoney = money + donate
                        totalCoponMoney = param.ticketList?.filter { it?.ticketType in listOf(1,2) }?.sumOf { it?.price.getOe() * it?.ticketNum.getOe() }.getOe()
                        totalTicketMoney = param.ticketList?.filter { it?.ticketType in listOf(3,4) }?.sumOf { it?.price.getOe() * it?.ticketNum.getOe() }.getOe()
                        couponTypeList = param.ticketList?.filterNotNull()?.filter { it.ticketType in listOf(1,2) }?.map {
                            ReqNewCardModel.CouponType().apply {
                                id = it.ticketId
                                name = it.ticketName
                                num = it.ticketNum.getIntValue()
                            }
                        }
                        ticketList = param.ticketList?.filterNotNull()?.filter { it.ticketType in listOf(3,4) }?.onEach {
                            it.ticketPrice = it.price
                        }
                    })
                            .onBack(onBackDone).catch { findViewById<TextView>(R.id.pay_result_tips).text = "支付失败" }.sub {
                        findViewById<TextView>(R.id.pay_result_tips).text = if (isSuccess()) {
                            suc()
                            "充值成功"
                        } else {
                            msg
                        }
                    }
                }
            }
            3 ->{
                // Settlement shows reqModel.pay, or 0.00 when it is null, rather than the
                // amount-plus-tickets total used for types 1 and 2.
                findViewById<TextView>(R.id.pay_result_amount).text = "￥${String.format("%.2f", data.reqModel?.pay ?: 0.0)}"
                getNetClient().doSettle(ReqDoSettleModel(getMe()).apply {
                    // 详细消费信息
                    consumeDetailList = param.consumeList?.map {
                        SettleDetail.ConsumeDetailVm().apply {
                            settleId = it.settleId
                            consumeId = it.consumeId
                            discount = it.discount
                            isDonate = it.isDonate
                            itemId = it.itemId
                            // chooseTickets holds only this entry's single ticket, so for each
                            // consume entry at most one of cardCoupon (type 2), givenCoupon (type
                            // 1) or ticket (type 3 or 4) is set.
                            val chooseTickets = listOf(it.ticket)
                            // (会员卡)优惠券名
                            cardCoupon = chooseTickets.firstOrNull { it?.ticketType == 2 }?.let {
                                SettleDetail.ConsumeDetailVm.CardCoupon().apply {
                                    id = it.id
                                    name = it.ticketName
                                }
                            }
                            // (赠送券)优惠券名
                            givenCoupon = chooseTickets.firstOrNull { it?.ticketType == 1 }?.let {
                                SettleDetail.ConsumeDetailVm.GivenCoupon().apply {
                                    id = it.id
                                    name = it.ticketName
                                }
                            }
                            // The matched ticket object is updated in place with its own id and
                            // ticketNum before it is attached to the detail.
                            ticket = chooseTickets.firstOrNull { it?.ticketType in listOf(3,4) }?.apply {
                                ticketId = id
                                ticketPrice = it.price
                                num = ticketNum
                            }
                        }
                    }
                    isCheckOutRoom = param.isCheckOutRoom
                    discId = param.discId
                    // payMoney and pay carry the same two-decimal string, so 88.5 is sent as
                    // 88.50.
                    payMoney = String.format("%.2f", param.payMoney)    // 支付金额
                    pay = String.format("%.2f", param.payMoney)    // 支付金额
                    // donate sums price over the consume entries flagged isDonate.
                    donate = param.consumeList?.filter { it.isDonate }?.sumOf { it.price }.getOe()   // 赠送金额
                    handCardCodeList = param.handCardCodeList
                    // Null and empty room codes are dropped before sending.
                    roomCodeList = param.roomCodeList?.filter { !it.isNullOrEmpty() }
                    settleDetailList = param.settleDetailList
                    settleChannel = param.settleChannel
                    isAA = param.isAA
                }).onBack(onBackDone).catch { findViewById<TextView>(R.id.pay_result_tips).text = "结账失败" }.sub {
                    findViewById<TextView>(R.id.pay_result_tips).text = if (isSuccess()) {
                        suc()
                        "结账成功"
                    } else {
                        msg
                    }
                }
            }
        }
    }
}
