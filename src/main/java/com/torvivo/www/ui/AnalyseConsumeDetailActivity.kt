/*
 * Shows one consumption settlement record taken from the intent, with a payments tab and a
 * consumption tab in a pager. It also offers three follow-up actions as extension functions:
 * reversing the settlement, changing its payment methods and changing the person who opened the
 * order. Each action sends a network request wrapped in a progress dialog. On success it edits the
 * shared `data` model in place and posts a bus event carrying `position`. `payWayList` fills
 * asynchronously and is only read later, when the payment dialog draws its rows.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.ActionConsumeAnti
import com.torvivo.www.ActionConsumeOpenRoomPerson
import com.torvivo.www.ActionConsumeUpdatePayment
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalyseConsumeModel
import com.torvivo.www.net.model.AnalyseConsumePaymentModel
import com.torvivo.www.net.model.ConsumePaymentModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authReportCheck
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.dialog.dialogConsumeAnti
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.ItemNameCheckable
import com.torvivo.www.utils.picker.dialogList
import com.torvivo.www.utils.picker.getTo
import com.torvivo.www.utils.picker.pickerPayment
import com.torvivo.www.utils.picker.pickerStaff
import com.torvivo.www.utils.picker.pickerTitle
import com.torvivo.www.utils.setOnPageChange
import com.torvivo.www.utils.withRecyclerView
import kotlinx.android.synthetic.main.activity_analyse_consume_detail.*
import kotlinx.coroutines.flow.mapNotNull

class AnalyseConsumeDetailActivity : BaseActivity(R.layout.activity_analyse_consume_detail) {

    /**
     * Null if the "data" extra is missing; every action reads it through safe calls, so a missing
     * record sends null ids to the server.
     */
    var data: AnalyseConsumeModel? = null
    /**
     * Copied into every bus event model so the receiver can tell which row the change belongs to.
     */
    var position : Int = 0
    /**
     * Kept in step with the selected pager page by the listener set in onCreate.
     */
    private var currentIndex :Int = 0
    /**
     * Null until loadPaymentList's request emits; while null, every row in the payment dialog
     * computes hasPay as false and cannot be edited.
     */
    var payWayList: List<ResPaymentTypeListModel.RetData>?= null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        (layoutActionBar.layoutParams as ViewGroup.MarginLayoutParams).run {
            // Pushes the action bar down by the status bar height; reassigning layoutParams on the
            // next line is what applies the new margin.
            topMargin = StatusBarUtil.shared().getStatusBarHeight(this@AnalyseConsumeDetailActivity)
            layoutActionBar.layoutParams = this
        }

        baseBackView.onClick { onBackPressedDispatcher.onBackPressed() }
        data = intent.getParcelableExtra("data")

        // Read once at creation; a successful reversal finishes the activity, so this value never
        // needs refreshing.
        val isAntiSettle = renderAntiUi()
        item_anti.onClick {
            if (isAntiSettle) return@onClick
            // First attempt sends null room and hand card codes; updateAnti asks for codes only if
            // the server rejects them.
            updateAnti(data?.roomCode, data?.handCardCode)
        }
        item_filter.run {
            visibility = if (isAntiSettle) View.GONE else View.VISIBLE
        }

        item_filter.onClick {
            pickerMoreOpt {
                // Any label other than the payment one, including null, falls through to changing
                // the order opener.
                if (it == "修改支付")
                      updatePayment()
                else
                      updateOpenOrder()
            }
        }

        // mapOf keeps insertion order, so the payments tab comes first and the consumption tab
        // second.
        mapOf("收款明细" to AnalyseConsumeDetailPaymentFragment.newInstance(data),
            "消费明细" to AnalyseConsumeDetailConsumeFragment.newInstance(data)
        ).withViewPager(item_page, item_tab)
        item_page.setOnPageChange { index ->
            currentIndex = index
        }
        loadPaymentList()
    }

    /**
     * Treats a null record as not reversed; for a reversed one the settle number gets a prefix,
     * turns grey and is struck through, and the reverse control is greyed and struck through too.
     */
    fun renderAntiUi(): Boolean {
        val data = data
        val isAnti = data?.isAnti ?: false
        item_settle_no.run {
            text = if(isAnti) "已反结${data?.settleNo.getOe()}" else data?.settleNo.getOe()
            setTextColor(if (isAnti) Color.parseColor("#9B9B9B") else Color.parseColor("#4A4A4A"))

            paint.isStrikeThruText = isAnti
        }
        item_anti.run {
            setTextColor(if (isAnti) Color.parseColor("#9B9B9B") else Color.parseColor("#3D31DE"))
            paint.isStrikeThruText = isAnti
        }
        return isAnti
    }

    private fun loadPaymentList() {
        netClient.getPaymentTypeList(2)
            .mapNotNull { result -> result.retData?.filterNotNull() }
            .sub { payWayList = this }

    }
}

/**
 * 消费详情页的扩展操作：anti 结算、修改支付方式、修改开单人、更多操作。
 */
fun AnalyseConsumeDetailActivity.updateAnti(roomCode: String? = null, handCode: String? = null) {
    // On a room or hand card error the dialog collects new codes and this function calls itself
    // again, so the loop repeats until success or a different error.
    sub(
        netClient.consumeAnti(
            data?.settleId,
            roomCode,
            handCode
        ).dialogProgress(me)
    ) {
        if (isSuccess()) {
            // Marks the record reversed and redraws before the bus event and the jump, so the
            // model sent out already matches the new state.
            this@updateAnti.data?.isAnti = true
            renderAntiUi()

            val model = ActionConsumeAnti()
            model.position = position
            model.antiSettle = 1
            busSend(1018, model)
            jump(ConsumeSettleActivity::class.java)
            finish()
        } else {
            // 房间或手牌不可用时，让用户重新选择后再提交
            if ((msg ?: "").contains("空闲房间") || (msg ?: "").contains("空闲手牌") || (msg ?: "").contains("不存在")) {
                dialogConsumeAnti { roomCode, handCode ->
                    updateAnti(roomCode, handCode)
                }
            } else {
                showToast(msg ?: "网络波动，请稍后重试")
            }
        }
    }
}

fun AnalyseConsumeDetailActivity.updatePayment() {
    // Runs only after the permission check passes; the dialog list is data.payments itself, so row
    // positions index that list directly.
    authReportCheck("APP_YYFX_SYZD_XGZFFS") {
        this@updatePayment.dialogList<AnalyseConsumePaymentModel>(
            layout = R.layout.dialog_item_layout_pay,
            list = this@updatePayment.data?.payments,
            title = "修改支付方式",
            holderBlock = {
                onSubmit {
                    dismiss()
                    val settleId = this@updatePayment.data?.settleId
                    val settleNo = this@updatePayment.data?.settleNo
                    // Built from the payments as edited in place by the row pickers; only id and
                    // paymentId are sent, not amounts.
                    val newList = this@updatePayment.data?.payments?.map {
                        ConsumePaymentModel().apply {
                            id = it.id
                            paymentId = it.paymentId
                        }
                    }

                    sub(netClient.updateConsumePayment(settleId, settleNo, newList).dialogProgress(me)) {
                        if (isSuccess()) {
                            val model = ActionConsumeUpdatePayment()
                            model.position = position
                            // A new list holding the same payment objects, so the receiver cannot
                            // resize data's list but does share its items.
                            model.payments = this@updatePayment.data?.payments?.toMutableList()
                            busSend(1017, model)
                        }

                        showToast(if (isSuccess()) "修改支付成功" else msg)
                    }
                }
            }
        ) {
            onHasItem {
                // 这些支付类型不能在此处修改
                val filterPayments = listOf(3, 7, 12, 13, 14, 15, 16, 18, 19, 21, 26, 24, 27, 30)
                // True only when the row's name matches a loaded payment type whose paymentType is
                // outside filterPayments; for example, a row matching a type with paymentType 7
                // yields false, so it is shown selected, loses its arrow and ignores clicks.
                val hasPay = payWayList?.filter { filterPayments.find { find -> find == it.paymentType } == null }
                    ?.find {
                        getOe(it.name) == getOe(this@onHasItem.name)
                    } != null
                setText(R.id.view_pay_amount, "${amount ?: 0}")
                setText(com.mxkl.sass.R.id.view_pay_way, name ?: "")
                setSelected(com.mxkl.sass.R.id.layout_pay_way, !hasPay)
                setGone(R.id.view_pay_way_arrow, !hasPay)
                setClick(com.mxkl.sass.R.id.layout_pay_way) {
                    if (!hasPay) {
                        return@setClick
                    }
                    val select = ResPaymentTypeListModel.RetData()
                    // The current choice is preselected in the picker by paymentId and name taken
                    // from the same row.
                    select.id = this@updatePayment.data?.payments?.get(layoutPosition)?.paymentId
                    select.name = this@updatePayment.data?.payments?.get(layoutPosition)?.name
                    pickerPayment(2, select, false, filterPayments) { payment ->
                        setText(com.mxkl.sass.R.id.view_pay_way, payment?.name ?: "")
                        // Written straight into data.payments, which the submit handler reads when
                        // building the request.
                        this@updatePayment.data?.payments?.get(layoutPosition)?.name = payment?.name
                        this@updatePayment.data?.payments?.get(layoutPosition)?.paymentId = payment?.id
                    }
                }
            }
        }
    }
}

/**
 * Preselects the current opener unless cCode is empty, in which case the picker opens with nothing
 * chosen.
 */
fun AnalyseConsumeDetailActivity.updateOpenOrder() {
    authReportCheck("APP_YYFX_SYZD_XGKFR") {
        pickerStaff(
            "选择开单人",
            if (this@updateOpenOrder.data?.cCode?.isEmpty() == true) null
            else RetDataPerson().apply {
                code = this@updateOpenOrder.data?.cCode
            }) {
            // Choosing the same person sends no request; this also holds when both codes are null.
            if (it?.code == this@updateOpenOrder.data?.cCode) {
                return@pickerStaff
            }
            sub(
                netClient.updateOpenRoomPerson(
                    this@updateOpenOrder.data?.settleId,
                    it?.code
                ).dialogProgress(me)
            ) {
                if (isSuccess()) {
                    val model = ActionConsumeOpenRoomPerson()
                    model.position = position
                    model.cCode = it?.code
                    model.cName = it?.name
                    // Updating the local code means the next pick is compared against the new
                    // opener.
                    this@updateOpenOrder.data?.cCode = it?.code
                    busSend(1016, model)
                }

                showToast(if (isSuccess()) "修改开单人成功" else msg)
            }
        }
    }
}

/**
 * s picks the initially checked option; block receives the checked option's name when the dialog
 * is submitted.
 */
fun AnalyseConsumeDetailActivity.pickerMoreOpt(s: String? = null, block: (String?) -> Unit) {
    pickerTitle(this, R.layout.simple_rv_vertical, "更多操作", getDp(180), onInit = {
        findDialogView<View>(com.mxkl.sass.R.id.layout_root).setBackgroundColor(Color.parseColor("#FFFFFF"))

        val tmpData = listOf("修改支付", "修改开单人").getTo()

        // 未指定选中项时默认选中第一项
        if (s == null) {
            // With no s given, the first option ("修改支付") starts checked, so submitting straight
            // away picks it.
            tmpData.firstOrNull()?.checked = true
        } else {
            tmpData.forEach { it.checked = it.name == s }
        }

        adapterCreate(
            R.layout.picker_item_layout_org,
            tmpData
        ) {
            onHasItem {
                setText(R.id.item_name, getOe(name))
                setTextColor(
                    R.id.item_name,
                    if (checked) Color.parseColor("#3D31DE") else Color.parseColor("#9B9B9B")
                )
                setBackgroundColor(
                    com.mxkl.sass.R.id.layout_content,
                    if (checked) Color.parseColor("#F0EFFF") else Color.parseColor("#FFFFFF")
                )
            }

            onItemClick {
                checkSingle(this)
            }

            this@pickerTitle.onSubmitDismiss {
                // Passes null if no item is checked at submit time.
                block(data.find { it.checked }?.name)
            }
        }.withRecyclerView(findDialogView(com.mxkl.sass.R.id.simple_rv_vertical) as RecyclerView)
    })
}
