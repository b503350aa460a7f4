/*
 * Shows a checkout screen for the ChargeModel passed under "key_obj": its name and amount, plus a
 * single-choice list of payment types fetched through netClient. The list, adapter and submit
 * button are all set up inside the getPaymentTypeList response block, so the submit handler reads
 * the adapter built from that response. On submit, the selected type's paymentType picks a confirm
 * dialog, a settleChannel and a payType string, and a PaymentResult is passed to PayResultActivity
 * under "info". A bus event with id 1008 closes the screen.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.model.ChargeModel
import com.torvivo.www.ui.model.PaymentResult
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialog

class PrePayActivity : BaseActionbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_pay)
        setTitleActivity("收银")
        // Without this extra the method returns here: the layout and title are shown, but no data
        // is filled in, no request is made and no bus listener is registered.
        val item = intent.getParcelableExtra<ChargeModel>("key_obj")?: return
        val amount = item.pay
        val prePayName = findViewById<TextView>(R.id.pre_pay_name)
        // Uses schemeName, then cardTypeName, and the fixed label only when both are null.
        prePayName.text = item.schemeName?: item.cardTypeName?: "自定义充值"
        val prePayAmount = findViewById<TextView>(R.id.pre_pay_amount)
        // Formats to two decimals, so a pay of 12.5 shows as ￥12.50.
        prePayAmount.text = "￥%.2f".format(amount)
        val progress = findViewById<ProgressBar>(R.id.pre_pay_progress)
        // Made visible before the request starts; the block passed to onBack sets it back to GONE.
        progress.visibility = View.VISIBLE

        val launcher = registerForActivityResult(QrPayActivity.launcher()) {
            val bundle = Bundle().apply {
                putParcelable("info", it)
                putParcelable("key_obj", item)
            }
            jump(PayResultActivity::class.java, bundle)
        }

        onBack(netClient.getPaymentTypeList()) {
            progress.visibility = View.GONE
        }.sub {

            // These paymentType values are dropped from the list whatever their area or enabled
            // flag.
            val excludePaymentType = listOf(7, 6, 23, 24, 40)
            // An entry is kept only if area is 0 or 1, its type is not excluded and isEnabled is
            // exactly true. For example, area 1, type 11, enabled true is kept; type 6 is dropped;
            // isEnabled null fails the == true check. A null entry gives a null area, which is not
            // in the list, so it is dropped. If retData is null, list is null too.
            val list = retData?.filter { it?.area in listOf(0, 1) && it?.paymentType !in excludePaymentType && it?.isEnabled == true }

            val adapter =  adapterCreate<ResPaymentTypeListModel.RetData>(
            layout = R.layout.item_pay_type,
            initData = list,
            convert = {
                onHasItem {
                    setText(R.id.item_pay_type_name, name)
                    setChecked(R.id.item_pay_type_checked, checked)
                }
                onItemClick {
                    checkSingle(this)
                }
            }
            )

            val prePaySubmit = findViewById<Button>(R.id.pre_pay_submit)
            prePaySubmit.onClick {
                // Takes the first item whose checked flag is set, so if several were checked, the
                // one earliest in list order wins.
                val p = adapter.data.firstOrNull { it.checked }
                if (p == null) {
                    showToast("请选择支付方式")
                    return@onClick
                }

                when (p.paymentType) {
                    1 -> {
                        dialog("是否确认现金支付？") {
                            item.settleChannel = 4
                            val bundle = Bundle().apply {
                                val result = PaymentResult().apply {
                                    // The 1, 11 and 4 branches recompute pay as amount plus the
                                    // sum of ticket prices, each passed through getOe. They write
                                    // it back into item before attaching item as reqModel, so the
                                    // result screen sees the recomputed pay rather than the one
                                    // shown above.
                                    val objAmount: Double = item.amount + item.ticketList?.sumOf { it?.price.getOe() }.getOe()
                                    item.pay = objAmount
                                    reqModel = item
                                    payType = "2"
                                    paymentId = p.id
                                }
                                putParcelable("info", result)
                            }
                            jump(PayResultActivity::class.java, bundle)
                        }
                    }
                    11 -> {
                        dialog("是否确认支付宝支付？") {
                            item.settleChannel = 2
                            val bundle = Bundle().apply {
                                val result = PaymentResult().apply {
                                    val objAmount: Double = item.amount + item.ticketList?.sumOf { it?.price.getOe() }.getOe()
                                    item.pay = objAmount
                                    reqModel = item
                                    payType = "1"
                                    paymentId = p.id
                                }
                                putParcelable("info", result)
                            }
                            jump(PayResultActivity::class.java, bundle)
                        }
                    }
                    4 -> {
                        dialog("是否确认微信支付？") {
                            item.settleChannel = 3
                            val bundle = Bundle().apply {
                                val result = PaymentResult().apply {
                                    val objAmount: Double = item.amount + item.ticketList?.sumOf { it?.price.getOe() }.getOe()
                                    item.pay = objAmount
                                    reqModel = item
                                    payType = "0"
                                    paymentId = p.id
                                }
                                putParcelable("info", result)
                            }
                            jump(PayResultActivity::class.java, bundle)
                        }
                    }
                    else -> {
                        // Any other type uses its own name in the prompt and gets settleChannel 6.
                        dialog("是否确认${p.name}支付？") {
                            item.settleChannel = 6
                            val bundle = Bundle().apply {
                                // Unlike the other three branches, this one leaves item.pay as it
                                // was received and sets payType to "-1".
                                val result = PaymentResult().apply {
                                    reqModel = item
                                    payType = "-1"
                                    paymentId = p.id
                                }
                                putParcelable("info", result)
                            }
                            jump(PayResultActivity::class.java, bundle)
                        }
                    }
                }

            }

            val prePayRv = findViewById<RecyclerView>(R.id.pre_pay_rv)
            // The adapter is attached only here, so the list stays empty until the payment-type
            // response arrives.
            adapter.withRecyclerView(prePayRv)
        }

        // When bus event 1008 arrives, the screen reacts as if the back button had been pressed.
        busListen(1008) {
            onBackPressed()
        }

    }
}
