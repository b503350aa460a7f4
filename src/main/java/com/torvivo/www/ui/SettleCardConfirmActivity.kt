/*
 * Shows a member-card checkout summary and verifies the card holder before paying. onCreate reads
 * the selected consumptions, room codes and card from the intent, and load computes the totals,
 * fills the views, builds one ChargeModel and wires the pay button. When the card balance is below
 * the amount due, the rest is paid through QrPayActivity, whose result is forwarded to
 * PayResultActivity; otherwise the card covers everything. Both pay buttons go through goPay,
 * which checks an SMS code or the card password and then calls its block with the SMS code and
 * password.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.net.model.SettleDetail
import com.torvivo.www.net.model.total
import com.torvivo.www.net.model.totalKa
import com.torvivo.www.net.model.totalQuan
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.model.CardModel
import com.torvivo.www.ui.model.ChargeModel
import com.torvivo.www.ui.model.PaymentResult
import com.torvivo.www.ui.view.InfoShowView
import com.torvivo.www.utils.forResultObj
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.dialogCustom
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart

class SettleCardConfirmActivity :
    BaseActionbarActivity(R.layout.activity_settle_card_confirm) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("会员卡结账")
        // Each of the three extras is required. A missing one finishes the screen before load
        // runs, so the content layout, which is made visible only in load, never shows.
        val consumeList =
            intent.getParcelableArrayListExtra<ResConsumeListModel.RetData.Consume>("code_selected")
        if (consumeList == null) {
            finish()
            return
        }
        val roomCodeList =
            intent.getStringArrayListExtra("code_list")
        if (roomCodeList == null) {
            finish()
            return
        }
        val card = intent.getParcelableExtra<CardModel>("key_card")
        if (card == null) {
            finish()
            return
        }
        load(card, roomCodeList, consumeList)
    }

    private fun load(
        card: CardModel,
        codeList: List<String>,
        consumeList: List<ResConsumeListModel.RetData.Consume>
    ) {

        findViewById<LinearLayoutCompat>(R.id.settle_card_confirm_content).visibility = View.VISIBLE

        val total = consumeList.total
        val totalQuan = consumeList.totalQuan
        val totalKa = consumeList.totalKa
        // The discount sum is only displayed. It is not subtracted again in totalPay below.
        val disAmount = consumeList.sumOf {
            it.discount
        }
        // The amount left after card-item and voucher deductions, floored at zero. For example,
        // total 100, totalKa 20 and totalQuan 10 give 70, while total 30, totalKa 20 and totalQuan
        // 15 give -5, which becomes 0.
        val totalPay = (total - totalKa - totalQuan).coerceAtLeast(0.0)
        // A missing balance counts as 0, so any positive totalPay leads to combination payment.
        val balance = card.balance ?: 0.0
        // The comparison is strict, so a balance exactly equal to totalPay is paid by the card
        // alone. A balance of 50 against 70 due switches to combination payment.
        val combinationPay = balance < totalPay

        // 是否退房
        findViewById<CheckBox>(R.id.settle_card_confirm_is_check_out_room).isChecked =
            intent.getBooleanExtra("key_is_check_out_room", false)
        // 优惠金额
        val disView = findViewById<InfoShowView>(R.id.settle_card_dis_amount)
        disView.setValue(
            String.format(
                "-%.2f",
                disAmount
            )
        )

        findViewById<TextView>(R.id.settle_card_confirm_amount).text =
            String.format("%.2f", total)
        findViewById<TextView>(R.id.settle_card_confirm_quan_num).text =
            String.format(
                "已经选择%d张抵扣券",
                consumeList.count {
                    // A ticket of type 1 or 2 counts as a voucher here, and type 3 or 4 counts as
                    // a deducted item below. A consumption without a ticket falls in neither
                    // count.
                    it.ticket?.ticketType in listOf(1, 2)
                }
            )
        findViewById<TextView>(R.id.settle_card_confirm_ka_num).text =
            String.format(
                "已扣除%d次项目",
                consumeList.count {
                    it.ticket?.ticketType in listOf(3, 4)
                }
            )
        findViewById<TextView>(R.id.settle_card_confirm_quan_amount).text =
            String.format(
                "-%.2f",
                totalQuan
            )
        findViewById<TextView>(R.id.settle_card_confirm_ka_amount).text =
            String.format(
                "-%.2f",
                totalKa
            )
        // The card's share is min(balance, totalPay). With 50 against 70 it shows ¥50.00.
        findViewById<TextView>(R.id.settle_card_confirm_pay_balance).text =
            String.format(
                "¥%.2f",
                balance.coerceAtMost(totalPay)
            )
        findViewById<TextView>(R.id.settle_card_confirm_balance).text =
            String.format(
                "余额¥%.2f",
                balance
            )

        findViewById<TextView>(R.id.settle_card_confirm_go_charge).onClick {
            jump(ChargeActivity::class.java, "key_obj" to card)
        }

        // 组合支付
        findViewById<LinearLayoutCompat>(R.id.settle_card_confirm_go_pay_layout).visibility =
            if (combinationPay) View.VISIBLE else View.GONE

        // 需要支付
        findViewById<TextView>(R.id.settle_card_confirm_go_pay).let {
            it.visibility = if (combinationPay) View.GONE else View.VISIBLE
            it.text = String.format(
                "需支付（￥%.2f）",
                totalPay
            )
        }

        // One ChargeModel serves both branches. Its constant fields are set here, and pay and
        // isCheckOutRoom are filled only in the combination branch.
        val cm = ChargeModel().apply {
            typeOpt = 1
            isAA = intent.getBooleanExtra("key_is_aa", false)
            type = 3
            settleChannel = 1
            // The same codes go to either the hand-card list or the room list, depending on
            // isHandPlate.
            if (isHandPlate(this@SettleCardConfirmActivity)) {
                handCardCodeList = codeList.toMutableList()
            } else {
                roomCodeList = codeList.toMutableList()
            }
            this.consumeList = consumeList
            // payMoney always holds the full amount due, even when the card pays only part of it.
            this.payMoney = totalPay
            // 在此处获取支付方式: the list's member-card type
            sub(UnsafeTransformFlow(netClient.getPaymentTypeList())) {
                settleDetailList = let { payment ->
                    listOf(
                        SettleDetail().apply {
                            paymentId = payment.id
                            cardId = card.id
                            // The card's share is sent as a two-decimal string, capped at totalPay
                            // just like the displayed value.
                            pay = "%.2f".format(balance.coerceAtMost(totalPay))
                        }
                    )
                }
            }
        }

        if (combinationPay) {
            // The rest's pay type: 微信 (type 4) once the list arrives, or the one picked on the screen.
            val payType = Ref.ObjectRef<ResPaymentTypeListModel.RetData?>()
            // payType starts empty and is filled asynchronously. The same holder is passed to
            // PayConfirmCallback, so a click reads whatever value it holds at that moment.
            sub(netClient.getPaymentTypeList().mapNotNull { it.retData }, PayTypeInitClick(payType, this))
            // This is positive here because combinationPay guarantees balance < totalPay. For
            // example, 70 - 50 = 20.
            val remain = totalPay - balance
            val pay = findViewById<TextView>(R.id.settle_card_confirm_go_pay_1)
            pay.text = String.format(
                "仍需支付（¥%.2f）",
                remain
            )
            cm.pay = remain

            val suc = forResultObj<ChargeModel>(QrPayActivity::class.java) {
                val data = it.getParcelableExtra<PaymentResult>("key_obj")
                // The password on the returned request model is copied onto every settle detail
                // before the result is forwarded. If no PaymentResult came back, "info" is put as
                // null.
                data?.reqModel?.settleDetailList?.forEach { detail ->
                    detail.password = data.reqModel?.pwd
                }

                jump(PayResultActivity::class.java, Bundle().apply {
                    putParcelable("info", data)
                })
            }
            pay.onClick {
                // The checkbox is read at click time, so a change made after the screen opened is
                // still sent.
                cm.isCheckOutRoom = findViewById<CheckBox>(R.id.settle_card_confirm_is_check_out_room).isChecked
                goPay(card.memberPhone, card.id, PayConfirmCallback(suc, cm, payType))
            }
        } else {
            // This branch never sets cm.pay or cm.isCheckOutRoom.
            findViewById<TextView>(R.id.settle_card_confirm_go_pay).onClick {
                // The card covers the whole amount in this branch; the result screen sends the settle.
                goPay(card.memberPhone, card.id, SettleCardSubmitAction(this, cm, totalPay))
            }
        }

        // A bus event with id 1008 closes this screen as a back press would.
        busListen(1008) {
            onBackPressed()
        }
    }

    private fun goPay(
        phone: String?, cardId: String? = null, block: (String, String) -> Unit
    ) {
        // Without a phone number no verification dialog opens, and block is never called.
        if (phone == null) {
            showToast("用户未绑定手机")
            return
        }

        // This holder lets the send closure and SendCodeResultCallback share the current countdown
        // job.
        val down = Ref.ObjectRef<Job?>()

        // The SMS dialog is used only when the settings exist and settleSms is true. Null settings
        // fall through to the password dialog.
        if (sysOrgSet?.settleSms == true) {
            dialogCustom(this, R.layout.dialog_sms) {
                val sendBtn = findTextView(R.id.dialog_sms_send)
                val et = findDialogView(R.id.dialog_sms_et) as EditText

                // This only re-enables the send button. It is used when the request fails and
                // passed to the callback for the end of the countdown.
                val doDown = {
                    sendBtn.isEnabled = true
                }

                // 请求验证码，成功后开始倒计时
                fun send(): Job = sub(
                    netClient.getVerifyCode(phone).dialogProgress(me).onStart {
                        // The button is disabled before the request starts, which prevents double
                        // sends while it is in flight.
                        sendBtn.isEnabled = false
                    }.catch {
                        // catch swallows the error after re-enabling the button, so a failed
                        // request leaves the dialog usable.
                        doDown()
                    }
                    // On success the button counts down from 59 and is enabled again at 0.
                    , SendCodeResultCallback(this@SettleCardConfirmActivity, down, sendBtn, doDown))

                sendBtn.onClick {
                    // Any running countdown is cancelled first, so two countdowns never drive the
                    // same button.
                    down.element?.cancel()
                    send()
                }

                setClick(
                    R.id.dialog_settle_sms_submit
                ) {
                    val code = et.text.toString()
                    // An empty code is rejected locally, with no request made.
                    if (code.isEmpty()) {
                        showToast("请输入验证码")
                        return@setClick
                    }
                    sub(netClient.checkCardPwd(cardId, smsCode = code).dialogProgress(me)) {
                        if (isSuccess()) {
                            // The entered code goes on as the SMS code, with no password.
                            block(code, "")
                        } else {
                            showToast(msg)
                        }
                        // The dialog closes after either outcome, so a wrong code means opening
                        // goPay again.
                        this@dialogCustom.dismiss()
                    }
                }

                dismissBy(R.id.dialog_settle_sms_cancel)
                dismissBy(R.id.dialog_settle_sms_close)
            }
        } else {
            dialogCustom(this, R.layout.dialog_pwd) {
                val et = findDialogView(R.id.dialog_pwd_et) as EditText

                dismissBy(R.id.dialog_settle_pwd_cancel)
                setClick(
                    R.id.dialog_settle_pwd_submit
                ) {
                    val code = et.text.toString()
                    // Unlike the SMS dialog, an empty entry is not rejected here. The text goes as
                    // the second argument of checkCardPwd, and block receives it as the password
                    // with an empty SMS code.
                    sub(netClient.checkCardPwd(cardId, code).dialogProgress(me)) {
                        if (isSuccess()) {
                            block("", code)
                        } else {
                            showToast(msg)
                        }
                        this@dialogCustom.dismiss()
                    }
                }
            }
        }
    }
}
