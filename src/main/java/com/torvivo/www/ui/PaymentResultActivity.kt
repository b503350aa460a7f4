/*
 * Shows the result screen after a payment: a title, an optional member block and a list of payment
 * rows, all chosen by the flow passed in the "from" extra. onCreate reads the card, debt, user,
 * user card and result parcelables from the intent, and reads the consume settlement from
 * pConsume.json in the app files directory. It then fills dataList from either pCard or pConsume,
 * depending on from. The adapter is built over dataList only after it is filled. The back view and
 * the home button both go through backToHome, which sends a bus code chosen by from and then
 * finishes the activity.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.google.gson.reflect.TypeToken
import com.torvivo.www.R
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.ReqConsumeSettle
import com.torvivo.www.net.model.ReqConsumePaymentModel
import com.torvivo.www.net.model.ReqDebtRepayment
import com.torvivo.www.net.model.ReqPaymentCard
import com.torvivo.www.net.model.ReqPaymentModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getZeroPoint
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView
import kotlinx.android.synthetic.main.activity_payment_result.*
import java.io.File

class PaymentResultActivity : BaseActivity(R.layout.activity_payment_result) {

    private val dataList = mutableListOf<ReqPaymentModel>()
    private var from = PaymentFrom.memberOpen
    private var pCard: ReqPaymentCard? = null
    private var pDept: ReqDebtRepayment? = null
    private var pUser: MemberModel? = null
    private var pConsume: ReqConsumeSettle? = null
    private var resultModel: RetResultModel? = null
    private var pUserCard: MemberCardModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pushes the action bar below the status bar by setting its top margin to the status bar
        // height.
        val params = layoutActionBar.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        layoutActionBar.layoutParams = params

        view_back.onClick { backToHome() }
        // When the extra is missing, this falls back to memberOpen's value, so the pCard branch
        // below is used.
        from = PaymentFrom.fromInt(intent.getIntExtra("from", PaymentFrom.memberOpen.value))
        pCard = intent.getParcelableExtra("pCard")
        pDept = intent.getParcelableExtra("pDebt")
        pUser = intent.getParcelableExtra("pUser")
        pUserCard = intent.getParcelableExtra("pUserCard")
        resultModel = intent.getParcelableExtra("retResult")

        // Any read or parse failure is only printed and leaves pConsume null, so the consume
        // branches then add no rows.
        val file = File(applicationContext.filesDir, "pConsume.json")
        try {
            val content = file.readText()
            pConsume = GSON.fromJson(content, object : TypeToken<ReqConsumeSettle>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                view_title.text = "收银台"
                layout_member.visibility = View.GONE
                // These three flows list every payment in pCard, or nothing when pCard or its
                // payments is null.
                dataList.addAll(pCard?.payments ?: listOf())
            }

            PaymentFrom.consumeFIT -> {
                view_title.text = "散客结账"
                layout_member.visibility = View.GONE
                // Rows with paymentType 3 are dropped; a row with a null type is kept, since null
                // != 3.
                dataList.addAll(
                    pConsume?.payments?.filter { it.paymentType != 3 } ?: listOf()
                )
            }

            PaymentFrom.consumeMember -> {
                view_title.text = "会员结账"
                layout_member.visibility = View.VISIBLE
                text_card_no.text = "NO：${pUserCard?.cardNo.getOe()}"
                // The paymentType 3 row is shown in the card amount field instead of the list.
                val payment =
                    pConsume?.payments?.firstOrNull { it.paymentType == 3 }
                // A pay that getOe turns into 0.0 shows "0元"; for example, any other value v shows
                // "-" followed by getMoney's text for v.
                text_card_amount.text =
                    if (payment?.pay.getOe() == 0.0) "0元" else "-${payment?.pay.getMoney()}"
                text_integral.text = "${resultModel?.integral?.let { getZeroPoint(it) }}分"
                // Counts only consume entries whose coupon or ticket is non-null; for example, two
                // entries with a coupon show "-2张", and none shows "0张".
                val coupons = pConsume?.consumes?.mapNotNull { it.coupon } ?: listOf()
                val tickets = pConsume?.consumes?.mapNotNull { it.ticket } ?: listOf()
                text_coupon_count.text = if (coupons.isEmpty()) "0张" else "-${coupons.size}张"
                text_ticket_count.text = if (tickets.isEmpty()) "0次" else "-${tickets.size}次"
                // Payments whose type is in this list stay out of the list, including 3, which is
                // already shown in the card amount field.
                val types =
                    listOf(3, 13, 14, 15, 18, 19, 30, 50)
                dataList.addAll(
                    pConsume?.payments?.filter {
                        (it.paymentType ?: -9999) !in types
                    } ?: listOf()
                )
            }
            else -> {}
        }

        // Each row shows the payment name and its pay amount followed by 元.
        val adapter = adapterCreate<ReqPaymentModel>(R.layout.item_layout_payment_result, dataList) {
            onHasItem {
                setText(R.id.text_payment_name, paymentName.getOe())
                setText(R.id.text_payment_amount, "${pay.getMoney()}元")
            }
        }
        adapter.withRecyclerView(rv_content)

        btn_back_home.onClick { backToHome() }
    }

    /**
     * The two consume flows share code 1024; any other from value sends nothing and the activity
     * only finishes.
     */
    private fun backToHome() {
        when (from) {
            PaymentFrom.memberOpen -> busSend(1022)
            PaymentFrom.memberRecharge -> busSend(1023)
            PaymentFrom.debtPayment -> busSend(1026)
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> busSend(1024)
            else -> {}
        }
        finish()
    }

}
