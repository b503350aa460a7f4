/*
 * Prepares a checkout for consumption records handed in through intent extras: it shows the amount
 * to pay, lets the user pick a discount, then a payment type, and sends a ChargeModel on to
 * PayResultActivity. Picking a discount asks the server for the consume list again and replaces
 * `selectedListRef`, the mutable list that the submit button, the detail dialog and the
 * member-card jump all read when clicked. The amount shown in `pre_pay_amount` is parsed back at
 * submit, so the text on screen is the amount charged. The discount picker and the submit button
 * are wired only after their network responses arrive.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.ReqConsumeListModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.ResDiscListModel
import com.torvivo.www.net.model.SettleDetail
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.model.ChargeModel
import com.torvivo.www.ui.model.PaymentResult
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.getDoubleValue
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getShow
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.picker.dialogCustom
import com.torvivo.www.utils.picker.pickerList
import com.torvivo.www.utils.toArrayList
import java.util.ArrayList

class SettlePreActivity : BaseActionbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settle_pre)
        setTitleActivity("收银")
        // Both extras are required; if either is missing, the screen finishes before any view is
        // wired.
        val codes = intent.getStringArrayListExtra("code_list") ?: run { finish(); return }
        val selected = intent.getParcelableArrayListExtra<ResConsumeListModel.RetData.Consume>("code_selected") ?: run { finish(); return }
        // A var captured by the click lambdas below, so reassigning it after a discount refresh
        // changes what they read later.
        var selectedListRef: ArrayList<ResConsumeListModel.RetData.Consume> = selected
        // Uses hand card codes or room codes depending on `isHandPlate()`, drops nulls and removes
        // duplicates; items with room codes A, A, B give [A, B].
        val codeList: ArrayList<String> = ArrayList(selected.mapNotNull { if (isHandPlate()) it.handCardCode else it.roomCode }.distinct())
        // Kept so the refreshed list from the server can be narrowed to the same records the user
        // originally selected.
        val selectedIds: List<String?> = selected.map { it.consumeId }

        var payMoney  = 0.0
        // Donated items are skipped; discMoney values 10.0 and 5.5 plus a donated 3.0 give 15.5,
        // shown as "15.50".
        selected.filter { !it.isDonate }.forEach { payMoney = getOe(it.discMoney) + payMoney;   }
        findViewById<TextView>(R.id.pre_pay_amount).text = String.format("%.2f", payMoney)

        // Stays null until a discount is picked, in which case the charge is sent with a null
        // discId and the card screen gets a null id.
        var curDisc : ResDiscListModel.RetData? = null

        //折扣列表
        getNetClient().getDiscList().sub {

            // A null response yields an empty list, and null entries are removed, so the picker
            // only lists real discounts.
            val discList = retData?.filterNotNull() ?: emptyList()
            findViewById<InfoInputShowView>(R.id.pay_settle_discount).onClick { v ->

                pickerList(this@SettlePreActivity,"选择折扣",discList.mapNotNull { d->d.name },v.value){ str->
                    v.value = str
                    // Matched by display name; if two discounts share a name, the first one wins.
                    curDisc = discList.firstOrNull { d -> d.name == str }
                    curDisc?.let { disc ->
                        getNetClient().getConsumeList(
                            ReqConsumeListModel(me).apply {
                                // Only one of the two code lists is filled, following the same
                                // `isHandPlate()` rule used to build `codeList`.
                                if (isHandPlate()) this.handCardCodeList = codeList else this.roomCodeList = codeList
                                discId = disc.discId
                                cancel = false
                                settle = false
                            }
                        ).sub {
                            // Replaces the shared list with the discounted records whose consumeId
                            // was in the original selection; a null response leaves it empty, and
                            // the amount then shows "0.00".
                            selectedListRef = retData?.consumeList?.filter { i -> selectedIds.contains(i?.consumeId) }?.filterNotNull()?.toArrayList() ?: arrayListOf()
                            findViewById<TextView>(R.id.pre_pay_amount).text = String.format("%.2f", selectedListRef.filter { !it.isDonate }.sumOf { it.discMoney })
                        }
                    }
                }
            }
        }

        // The result from QrPayActivity is forwarded unchanged to PayResultActivity under the
        // "info" key; registration happens here in onCreate, as the activity result API requires.
        registerForActivityResult(QrPayActivity.launcher()) {
            jump(PayResultActivity::class.java, Bundle().apply {
                putParcelable("info", it)
            })
        }

        //支付方式
        getNetClient().getPaymentTypeList().sub {

            // Payment type codes listed here are never offered on this screen.
            val excludePaymentType = listOf(3, 7, 12, 13, 14, 15, 16, 18, 19, 21, 26, 24, 27,30,40)

            // Keeps types whose area is 0 or 2, that are not excluded and are enabled; a null
            // isEnabled counts as disabled, and a null response gives a null list.
            val list = retData?.filter { i->listOf(0,2).contains(i?.area) }?.filter { i -> !excludePaymentType.contains(i?.paymentType) }?.filter { i->i?.isEnabled ?: false }
            val adapter =
                adapterCreate(
                    R.layout.item_pay_type,
                    list
                ) {
                    onHasItem {
                        setText(R.id.item_pay_type_name, name)
                        setChecked(R.id.item_pay_type_checked, checked)
                    }
                    onItemClick {
                        checkSingle()
                    }
                }

            val rv = findViewById<RecyclerView>(R.id.pre_pay_rv)

            findViewById<Button>(R.id.pre_pay_submit).onClick {

                val isDiscount = findViewById<CheckBox>(R.id.pre_pay_is_check_out_room).isChecked
                // The first checked payment type is used; if none is checked, a toast is shown and
                // nothing else happens.
                val p = adapter.data.firstOrNull { it.checked } ?: return@onClick showToast("请选择支付方式")
                // Read from the displayed text rather than recomputed, so it reflects the latest
                // discount refresh.
                val amount = findViewById<TextView>(R.id.pre_pay_amount).text.getStr().getDoubleValue()

                // `payMoney` and `pay` both carry the same amount, and one SettleDetail records it
                // to two decimals with the chosen payment id and type.
                val charge = ChargeModel().apply {
                    isAA = intent.getBooleanExtra("key_is_aa",false)
                    typeOpt = 1
                    paymentId = p.id
                    type =3
                    consumeList = selectedListRef
                    discId = curDisc?.discId
                    this.payMoney = amount
                    isCheckOutRoom = isDiscount
                    pay = amount

                    if (isHandPlate())  handCardCodeList = codeList
                    else roomCodeList = codeList
                    addSettleDetail(SettleDetail().apply {
                        pay = String.format("%.2f",amount)
                        paymentId = p.id
                        paymentType = p.paymentType
                    })
                }

                // Types 1, 4 and 11 (cash, WeChat, Alipay per the prompts) map to settleChannel 4,
                // 3, 2 and payType "2", "0", "1"; any other type uses channel 6 and "-1". Nothing
                // proceeds until the user confirms the dialog.
                when (p.paymentType) {
                    1 -> {
                        dialog("是否确认现金支付？") {
                            charge.settleChannel = 4
                            // This local Bundle named `intent` shadows the activity's intent
                            // inside the confirm lambda.
                            val intent = Bundle()
                            intent.putParcelable("info", PaymentResult().apply {
                                reqModel = charge
                                payType = "2"
                                paymentId = p.id
                            })
                            jump(PayResultActivity::class.java, intent)
                        }
                    }
                    4 -> {
                        dialog("是否确认微信支付？") {
                            charge.settleChannel = 3
                            val intent = Bundle()
                            intent.putParcelable("info", PaymentResult().apply {
                                reqModel = charge
                                payType = "0"
                                paymentId = p.id
                            })
                            jump(PayResultActivity::class.java, intent)
                        }
                    }
                    11 -> {
                        dialog("是否确认支付宝支付？") {
                            charge.settleChannel = 2
                            val intent = Bundle()
                            intent.putParcelable("info", PaymentResult().apply {
                                reqModel = charge
                                payType = "1"
                                paymentId = p.id
                            })
                            jump(PayResultActivity::class.java, intent)
                        }
                    }
                    else -> {
                        dialog("是否确认${p.name}支付？") {
                            charge.settleChannel = 6
                            val intent = Bundle()
                            intent.putParcelable("info", PaymentResult().apply {
                                reqModel = charge
                                payType = "-1"
                                paymentId = p.id
                            })
                            jump(PayResultActivity::class.java, intent)
                        }
                    }

                }

            }
            // The adapter is attached only after the submit listener is set up, both inside the
            // payment list callback.
            adapter.withRecyclerView(rv)

        }

        findViewById<TextView>(R.id.pay_settle_detaile).onClick {
            dialogCustom(R.layout.dialog_pay_settle_detail) {
                // Built from `selectedListRef` at the moment the dialog opens, so it shows
                // discounted rows after a discount pick.
                val adapter = adapterCreate(R.layout.item_dialog_settle, selectedListRef) {
                    onHasItem {
                        setText(R.id.item_dialog_settle_name, itemName)
                        setText(R.id.item_dialog_settle_price, String.format("%.2f", price))
                        setText(R.id.item_dialog_settle_num, String.format("x %s", count.getShow()))
                        setText(R.id.item_dialog_settle_total, String.format("%.2f", total))
                        setText(R.id.item_dialog_settle_discount, String.format("%.2f", discMoney))
                    }
                }
                adapter.withRecyclerView(findDialogView(R.id.dialog_settle_rv) as RecyclerView)
                findDialogView<View>(R.id.dialog_settle_close).onClick {
                    dismiss()
                }

                // The total sums `price` over every row, donated ones included; the two pay fields
                // sum discMoney over all rows, so they can differ from the amount on screen when
                // donated items exist.
                setText(R.id.dialog_settle_total,String.format("%.2f",selectedListRef.sumOf { it.price }))
                setText(R.id.dialog_settle_pay,String.format("%.2f",selectedListRef.sumOf { it.discMoney }))
                setText(R.id.dialog_settle_pay_really,String.format("%.2f",selectedListRef.sumOf { it.discMoney }))
            }
        }


        findViewById<RelativeLayout>(R.id.pre_pay_vip).onClick {
            jump(SettleCardActivity::class.java, Bundle().apply {
                putStringArrayList("code_list", codeList)
                putParcelableArrayList("code_selected", selectedListRef)
                // Passes the discount's `id` field, not its `discId`, along with the current list
                // and the checkout checkbox state.
                putString("id", curDisc?.id)
                putBoolean("key_is_aa", intent.getBooleanExtra("key_is_aa", false))
                putBoolean("key_is_check_out_room", findViewById<CheckBox>(R.id.pre_pay_is_check_out_room).isChecked)
            })
        }

        //收到 1008 事件时返回上一页
        busListen(1008) {
            // Any bus event 1008 closes this screen through the normal back handling.
            onBackPressed()
        }

    }
}
