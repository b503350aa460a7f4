/*
 * Runs a QR-code payment screen for the ChargeModel passed under "key_obj". It loads the payment
 * types allowed by PAYS, shows cash info or a QR fetched for the chosen type, and finishes with a
 * PaymentResult in one of two ways: the user confirms in a dialog, or the socket reports SUCCESS
 * for the current trade number. The local variables currentNo and currentPayType are shared by all
 * the closures below. currentPayType must be set before showByType runs, because the title reads
 * its name.
 */
package com.torvivo.www.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import com.torvivo.www.R
import com.torvivo.www.net.filterPaymentResult
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.net.model.SettleDetail
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.ChargeModel
import com.torvivo.www.ui.model.PaymentResult
import com.torvivo.www.utils.getQrImg
import com.torvivo.www.utils.loadUrl
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.picker.pickerList
import kotlinx.android.synthetic.main.activity_qr_pay.*
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

class QrPayActivity : BaseActivity(R.layout.activity_qr_pay) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        qr_back.onClick { onBackPressed() }
        qr_title.text = "扫码支付"
        // Without a charge model the screen closes at once and nothing else is set up.
        val info = intent.getParcelableExtra<ChargeModel>("key_obj")
        if (info == null) {
            finish()
            return
        }
        val typePay = info.typePay ?: 0
        val typeOpt = info.typeOpt ?: 0
        val amount = info.pay
        // The amount is shown with two decimals, so 12.5 is displayed as "￥12.50".
        charge_qr_amount.text = "￥%.2f".format(amount)
        // Holds the outTradeNo of the latest QR that was fetched. After a refresh it changes, so
        // socket results for an earlier QR no longer pass the filter below.
        var currentNo: String? = null
        var currentPayType: ResPaymentTypeListModel.RetData? = null
        // Overwrites the selected type's name from the type code (1, 4 and 11 are named, anything
        // else becomes "--"). Code 1 shows a static image and hides refresh; every other code
        // requests a QR.
        fun showByType(type: Int) {
            currentPayType?.apply {
                name = when (type) {
                    1 -> "现金"
                    4 -> "微信"
                    11 -> "支付宝"
                    else -> "--"
                }
            }
            if (type == 1) {
                charge_qr_title.text = "现金支付"
                charge_qr_refresh.visibility = View.GONE
                charge_qr_img.setImageResource(R.mipmap.empty_nodata2)
                charge_qr_img.visibility = View.VISIBLE
                charge_qr_tips.visibility = View.GONE
                charge_qr_progress.visibility = View.GONE
            } else {
                charge_qr_title.text = "%s扫一扫 向我付款".format(currentPayType?.name)
                charge_qr_refresh.visibility = View.VISIBLE
                // Shows the progress view while loading. onBack hides it whether the request
                // succeeds or fails.
                fun getQr() {
                    charge_qr_img.visibility = View.GONE
                    charge_qr_progress.visibility = View.VISIBLE
                    charge_qr_tips.visibility = View.GONE
                    sub(netClient.getChargeQr(amount, type, typeOpt).onBack {
                        charge_qr_progress.visibility = View.GONE
                    }) {
                        if (isSuccess()) {
                            // Stores the trade number that the socket filter matches against.
                            currentNo = retData?.outTradeNo
                            charge_qr_tips.visibility = View.GONE
                            charge_qr_img.visibility = View.VISIBLE
                            charge_qr_img.loadUrl(retData?.qRCodeUrl?.getQrImg())
                        } else {
                            charge_qr_tips.visibility = View.VISIBLE
                            // On failure the server's message replaces the QR.
                            charge_qr_tips.text = msg
                        }
                    }
                }
                getQr()
                // Refreshing requests a new QR, which also replaces currentNo.
                charge_qr_refresh.onClick {
                    getQr()
                }
            }
        }
        // Keeps only the types whose name is in PAYS. Responses without retData are dropped.
        sub(netClient.getPaymentTypeList().mapNotNull { it.retData?.filter { i -> PAYS.contains(i?.name) } }) {
            currentPayType = firstOrNull { it?.paymentType == typePay }
            showByType(typePay)
            charge_qr_change.onClick {
                pickerList("选择支付方式", this@sub.mapNotNull { it?.name }, currentPayType?.name) { p ->
                    currentPayType = this@sub.firstOrNull { it?.name == p }
                    showByType(currentPayType?.paymentType ?: 2)
                }
            }
        }
        // The QR's amount joins the settle, stored as two-decimal text, so 12.5 is recorded as "12.50".
        fun addQrLine() = info.addSettleDetail(SettleDetail().apply {
            pay = "%.2f".format(amount)
            paymentId = currentPayType?.id
            paymentType = currentPayType?.paymentType
        })
        // The manual path, used when the payment was confirmed outside the socket channel.
        charge_qr_submit.onClick {
            dialog("是否确认支付完成？") {
                addQrLine()
                setResult(Activity.RESULT_OK, Intent().putExtra("key_obj", PaymentResult().apply {
                    this.amount = amount
                    // paymentId is passed through from the caller's "key_payment_id" extra.
                    paymentId = intent.getStringExtra("key_payment_id")
                    reqModel = info
                }))
                finish()
            }
        }
        // The automatic path: only a SUCCESS result for the QR currently shown ends the screen.
        sub(socketClient.filterPaymentResult
            .filter { it.outTradeNo == currentNo && it.resultCode == "SUCCESS" }
            .map { it.apply { this.amount = amount; paymentId = intent.getStringExtra("key_payment_id"); reqModel = info } }
        ) {
            addQrLine()
            // Returns the received socket result itself, with the amount, paymentId and request
            // model attached.
            setResult(Activity.RESULT_OK, Intent().putExtra("key_obj", this))
            finish()
        }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <I : Parcelable, O : Parcelable> launcher(): ActivityResultContract<I, O?> =
            object : ActivityResultContract<Parcelable?, Parcelable?>() {
                override fun createIntent(context: Context, input: Parcelable?): Intent =
                    Intent(context, QrPayActivity::class.java).putExtra("key_obj", input)

                override fun parseResult(resultCode: Int, intent: Intent?): Parcelable? =
                    if (resultCode == Activity.RESULT_OK && intent != null) intent.getParcelableExtra("key_obj") else null
            } as ActivityResultContract<I, O?>
    }
}
