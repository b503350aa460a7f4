/*
 * Builds the member-card dialogs: selecting card tickets for delay, invalidation or restore,
 * replacing a card number, extending expiry, changing card type, setting card state, overdue
 * settings, debt repayment, balance offset and points deduction. Each BaseActivity function opens
 * a layout through pickerCustom, or pickerTitle for the card type dialog. It keeps the user's
 * choices in local variables that the view listeners capture and update. The confirm handlers pass
 * those values, together with the dialog, to the caller's block rather than closing the dialog
 * here. The two payment dialogs load payment types from netClient into a pair of lists that they
 * share with their adapter binder, loader and parameter generator.
 */
package com.torvivo.www.utils.picker

import android.app.DatePickerDialog
import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.addTextChangedListener
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberCardState
import com.torvivo.www.net.model.ReqPaymentModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.view.SwitchButton
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.withRecyclerView
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

/**
 * Every BaseFragment overload in this file follows this pattern: it forwards to the BaseActivity
 * version and returns null without showing anything when the host activity is not a BaseActivity;
 * requireActivity itself throws if the fragment is detached.
 */
fun BaseFragment.pickerCardTicketOpt(
    optType: CardTicketOptType,
    card: MemberCardModel?,
    block: (dialog: DialogLifeCycle, cards: MutableList<MemberCardModel>, expireDate: String) -> Unit
): Unit? = (requireActivity() as? BaseActivity)?.pickerCardTicketOpt(optType, card, block)

fun BaseActivity.pickerCardTicketOpt(
    optType: CardTicketOptType,
    card: MemberCardModel?,
    block: (dialog: DialogLifeCycle, cards: MutableList<MemberCardModel>, expireDate: String) -> Unit
) {
    pickerCustom(this, R.layout.picker_layout_member_card_ticket_opt) {
        // Picks the tickets the operation can apply to. Delay and invalid list tickets that are
        // not already invalid, including those with a null cardState. Restore lists only tickets
        // whose cardState equals the invalid value. A null card or ticket list yields an empty
        // list.
        val dataList = mutableListOf<MemberCardModel>().apply {
            when (optType) {
                CardTicketOptType.delay -> {
                    addAll(card?.tickets?.filter {
                        it.cardState == null || it.cardState != MemberCardState.invalid.value
                    } ?: emptyList())
                }
                CardTicketOptType.invalid -> {
                    addAll(card?.tickets?.filter {
                        it.cardState == null || it.cardState != MemberCardState.invalid.value
                    } ?: emptyList())
                }
                CardTicketOptType.resotore -> {
                    addAll(card?.tickets?.filter {
                        it.cardState != null && it.cardState == MemberCardState.invalid.value
                    } ?: emptyList())
                }
            }
        }

        // Stays null until a date is picked, and the delay confirm check depends on that.
        var expireDate: String? = null
        val textExpireTime = findDialogView<AppCompatTextView>(R.id.text_expire_time)
        setClick(R.id.layout_expire_time) {
            val calendar = Calendar.getInstance()
            // The picker opens on today. DatePickerDialog months are zero-based, so month + 1 is
            // written and both fields are zero-padded: month index 0 and day 7 become "-01-07".
            DatePickerDialog(this@pickerCardTicketOpt, { _, year, month, dayOfMonth ->
                val date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)
                expireDate = date
                textExpireTime.text = date
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }

        // Holds the tickets currently selected. It is the same list object passed to block, so
        // later taps still change what the caller holds.
        val sCardTickets = mutableListOf<MemberCardModel>()
        val imageSelectAll = findDialogView<AppCompatImageView>(R.id.image_select_all)
        val textSelectCount = findDialogView<AppCompatTextView>(R.id.text_select_count)

        // Select-all shows as checked only when every listed ticket is selected and the list is
        // not empty. With 3 tickets and 3 selected it is on; with 0 tickets it stays off.
        val renderSelectUi = {
            imageSelectAll.isSelected = dataList.isNotEmpty() && sCardTickets.size == dataList.size
            textSelectCount.text = "${sCardTickets.size}"
        }

        // Adapter
        val adapter =
            adapterCreate(
                R.layout.item_layout_card_ticket_opt,
                dataList,
                itemClick = { item ->
                    if (!sCardTickets.remove(item)) sCardTickets.add(item)
                    renderSelectUi()
                }
            ).withRecyclerView(findDialogView(R.id.rv_ticket))

        // Toggles between all and none. If every ticket is already selected, the selection is
        // cleared; otherwise it is replaced by the whole list. For an empty list, 0 == 0, so it
        // just clears.
        setClick(R.id.layout_select_all) {
            if (sCardTickets.size == dataList.size) {
                sCardTickets.clear()
            } else {
                sCardTickets.clear()
                sCardTickets.addAll(dataList)
            }
            renderSelectUi()
            // Item taps do not refresh the adapter, but this bulk change asks it to rebind every
            // row.
            adapter.notifyDataSetChanged()
        }

        setText(R.id.text_title, when (optType) {
            CardTicketOptType.delay -> "次卡延期"
            CardTicketOptType.invalid -> "次卡作废"
            CardTicketOptType.resotore -> "次卡恢复"
        })
        // The expiry date row only matters for delay, so it is hidden for the other two types.
        setGone(R.id.layout_delay, optType != CardTicketOptType.delay)

        // Delay needs both a picked date and at least one ticket; the other types need only a
        // ticket. They pass expireDate.orEmpty() because no date is required from them.
        setClick(R.id.btn_ensure) {
            if (optType == CardTicketOptType.delay && expireDate.isNullOrBlank()) return@setClick
            if (sCardTickets.isEmpty()) return@setClick
            block(dialog, sCardTickets, expireDate.orEmpty())
        }
    }
}

fun BaseFragment.pickerMemberCardReplace(
    block: (dialog: DialogLifeCycle, cardNo: String) -> Unit
): Unit? = (requireActivity() as? BaseActivity)?.pickerMemberCardReplace(block)

fun BaseActivity.pickerMemberCardReplace(
    block: (dialog: DialogLifeCycle, cardNo: String) -> Unit
) {
    pickerCustom(this, R.layout.picker_layout_member_card_replace) {
        // Tracks the latest edit text on every change. The text is not trimmed, and blank or
        // whitespace-only input is rejected at confirm.
        var sCardNo: String? = null
        val editCardNo = findDialogView<AppCompatEditText>(R.id.edit_card_no)
        editCardNo.addTextChangedListener(afterTextChanged = {
            sCardNo = editCardNo.text?.toString()
        })

        setClick(R.id.btn_cancel) { dismiss() }
        setClick(R.id.btn_ensure) {
            sCardNo?.takeIf { it.isNotBlank() }?.let { block(dialog, it) }
        }
    }
}

fun BaseFragment.pickerMemberCardDelay(
    block: (dialog: DialogLifeCycle, expireDate: String) -> Unit
): Unit? = (requireActivity() as? BaseActivity)?.pickerMemberCardDelay(block)

fun BaseActivity.pickerMemberCardDelay(
    block: (dialog: DialogLifeCycle, expireDate: String) -> Unit
) {
    pickerCustom(this, R.layout.picker_layout_member_card_delay) {
        // Confirm does nothing until a date has been chosen, because the let only runs on a
        // non-null expireDate.
        var expireDate: String? = null
        val textExpireTime = findDialogView<AppCompatTextView>(R.id.text_expire_time)
        setClick(R.id.layout_expire_time) {
            val calendar = Calendar.getInstance()
            DatePickerDialog(this@pickerMemberCardDelay, { _, year, month, dayOfMonth ->
                val date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)
                expireDate = date
                textExpireTime.text = date
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
        setClick(R.id.btn_cancel) { dismiss() }
        setClick(R.id.btn_ensure) {
            expireDate?.let { block(dialog, it) }
        }
    }
}

fun BaseFragment.pickerMemberCardType(
    model: MemberCardModel? = null,
    block: (dialog: DialogLifeCycle, target: MemberCardModel?) -> Unit
): Unit? = (requireActivity() as? BaseActivity)?.pickerMemberCardType(model, block)

fun BaseActivity.pickerMemberCardType(
    model: MemberCardModel? = null,
    block: (dialog: DialogLifeCycle, target: MemberCardModel?) -> Unit
) {
    // Uses a titled dialog fixed at 460dp high. The progress bar is visible until the card type
    // request answers.
    pickerTitle(this, R.layout.simple_rv_vertical_loading, "改卡类型", getDp(460)) {
        val dataList = mutableListOf<MemberCardModel>()
        val loading = findDialogView<ProgressBar>(R.id.item_progress).apply {
            visibility = View.VISIBLE
        }

        findDialogView<AppCompatTextView>(R.id.dialog_base_submit)
                .setTextColor(Color.parseColor("#D0021B"))

        // Adapter
        val adapter =
            adapterCreate(
                R.layout.picker_item_layout_org,
                dataList,
                itemClick = { item -> item.checked = !item.checked }
            ).withRecyclerView(findDialogView(R.id.simple_rv_vertical))

        dataList.clear()
        // The list is cleared again inside the callback, so a response always replaces the
        // contents rather than appending to them.
        sub(netClient.getMemberCardType()) {
            loading.visibility = View.GONE
            dataList.clear()
            dataList.addAll(retData?.storeds.orEmpty())
            // Pre-checks the entry matching the current card's id. When model is null, model?.id
            // is null, so only entries whose own id is null start checked.
            dataList.forEach { it.checked = it.id == model?.id }
            adapter.notifyDataSetChanged()
        }

        onSubmit {
            // Passes null when nothing is checked.
            block(dialog, dataList.firstOrNull { it.checked })
        }
    }
}

fun BaseFragment.pickerMemberCardState(
    member: MemberCardModel?,
    block: (dialog: DialogLifeCycle, state: MemberCardState) -> Unit
): Unit? = (requireActivity() as? BaseActivity)?.pickerMemberCardState(member, block)

fun BaseActivity.pickerMemberCardState(
    member: MemberCardModel?,
    block: (dialog: DialogLifeCycle, state: MemberCardState) -> Unit
) {
    pickerCustom(this, R.layout.picker_layout_member_card_state) {
        // Starts from the member's existing state so the matching row is highlighted before any
        // tap.
        var sCardState = MemberCardState.fromInt(member?.cardState)
        val imageNormal = findDialogView<AppCompatImageView>(R.id.image_normal)
        val imageLost = findDialogView<AppCompatImageView>(R.id.image_lost)
        val imageInvalid = findDialogView<AppCompatImageView>(R.id.image_invalid)

        // Selects only the image matching sCardState. It is run once at the start and after each
        // row tap, so exactly one highlight follows the latest choice among the three rows.
        val renderUi = {
            imageNormal.isSelected = sCardState == MemberCardState.normal
            imageLost.isSelected = sCardState == MemberCardState.lost
            imageInvalid.isSelected = sCardState == MemberCardState.invalid
        }
        renderUi.invoke()
        setClick(R.id.layout_normal) {
            sCardState = MemberCardState.normal
            renderUi()
        }
        setClick(R.id.layout_lost) {
            sCardState = MemberCardState.lost
            renderUi()
        }
        setClick(R.id.layout_invalid) {
            sCardState = MemberCardState.invalid
            renderUi()
        }

        setClick(R.id.btn_cancel) { dismiss() }
        // Passes whatever state is current, including the initial one if the user tapped nothing.
        setClick(R.id.btn_ensure) { block(dialog, sCardState) }
    }
}

fun BaseFragment.pickerMemberAccPend(
    card: MemberCardModel?,
    block: (dialog: DialogLifeCycle, isOverDue: Boolean, amount: Double?) -> Unit
): Unit? = (requireActivity() as? BaseActivity)?.pickerMemberAccPend(card, block)

fun BaseActivity.pickerMemberAccPend(
    card: MemberCardModel?,
    block: (dialog: DialogLifeCycle, isOverDue: Boolean, amount: Double?) -> Unit
) {
    pickerCustom(this, R.layout.picker_layout_member_acc_pend) {
        var isOverDue = getOe(card?.isOverdue)
        // Begins with the card's stored overdue amount. Once the field is edited, text that does
        // not parse as a number, such as empty input, sets it to null, and that null reaches
        // block.
        var amount = card?.overdue

        val switchBtn = findDialogView<SwitchButton>(R.id.view_switch_ems)
        val editAmount = findDialogView<AppCompatEditText>(R.id.edit_amount)
        editAmount.addTextChangedListener(afterTextChanged = {
            amount = editAmount.text?.toString()?.toDoubleOrNull()
        })

        // Mirrors isOverDue onto the switch. Calling it from the switch's own listener re-sets the
        // same value.
        val renderSwitchUi = {
            switchBtn.isChecked = isOverDue
        }
        renderSwitchUi.invoke() // 初始化UI
        switchBtn.setOnCheckedChangeListener { _, isChecked ->
            isOverDue = isChecked
            renderSwitchUi()
        }

        setClick(R.id.btn_cancel) { dismiss() }
        // Sends the current flag and amount with no range check.
        setClick(R.id.btn_ensure) { block(dialog, isOverDue, amount) }
    }
}

fun BaseFragment.pickerMemberAccPendRepayment(
    card: MemberCardModel?,
    block: (dialog: DialogLifeCycle) -> Unit
): Unit? = (requireActivity() as? BaseActivity)?.pickerMemberAccPendRepayment(card, block)

fun BaseActivity.pickerMemberAccPendRepayment(
    card: MemberCardModel?,
    block: (dialog: DialogLifeCycle) -> Unit
) {
    pickerCustom(this, R.layout.picker_layout_member_acc_pend_repayment) {
        val paymentList = mutableListOf<ResPaymentTypeListModel.RetData>()
        val dataList = mutableListOf<ResPaymentTypeListModel.RetData>()

        // 欠款
        val debtAmount = if (getOe(card?.balance) < 0.0) abs(getOe(card?.balance)) else 0.0
        // 已输入金额  & 余额
        val totalInputAmount = { dataList.sumOf { getOe(it.inputAmount) } }
        // Both totals are lambdas, so they re-sum the current inputAmount values on every call.
        // For example, a debt of 100 with inputs of 40 and 25 leaves 35.
        val remainAmount = { debtAmount - totalInputAmount() }

        val btnEnsure = findDialogView<AppCompatTextView>(R.id.btn_ensure)
        val renderPayUi = { }
        renderPayUi.invoke() // 初始化UI

        setText(R.id.text_card_no, "卡号：${getOe(card?.cardNo)}")
        setText(R.id.text_debt_amount, "¥${debtAmount.getMoney()}")

        var inputRemark: String? = null
        val editRemark = findDialogView<AppCompatEditText>(R.id.edit_remark)
        val textRemarkCount = findDialogView<AppCompatTextView>(R.id.text_remark_count)
        editRemark.addTextChangedListener(afterTextChanged = {
            inputRemark = editRemark.text?.toString()
            textRemarkCount.text = "${inputRemark?.length ?: 0}"
        })

        // Adapter
        val rvPayment = findDialogView<RecyclerView>(R.id.rv_payment)
        // View type 0 uses the collapsed payment row and type 1 the expanded one. The binder
        // receives remainAmount and both lists, and itemAnimator is set to null so this list runs
        // without item animations.
        val adapter = multiItemAdapterCreate(arrayOf(
            0 to R.layout.item_layout_payment_method,
            1 to R.layout.item_layout_payment_method_expanded),
            dataList,
            convert = PendRepaymentAdapterBinder(remainAmount, dataList, renderPayUi, paymentList)
        ).withRecyclerView(rvPayment.apply { itemAnimator = null })

        // 初始化支付列表
        val loadingView = findDialogView<View>(R.id.item_progress)
        loadingView.visibility = View.VISIBLE
        // The loader receives both lists, the progress view and the adapter once the payment type
        // list request completes.
        sub(netClient.getPaymentTypeList(), PendPaymentLoadedHandler(paymentList, dataList, loadingView, adapter))

        // Keeps only the payment entries with a positive amount, which is what the confirm check
        // requires at least one of.
        val generateParams = { dataList.filter { getOe(it.inputAmount) > 0.0 } }
        setClick(R.id.btn_ensure) {
            // Needs at least one payment method with a positive amount; RepaymentClickHandler then
            // sends them (cardDebtRepayment) and hands the dialog on once repaid.
            if (totalInputAmount() > 0.0 && generateParams().isNotEmpty()) {
                // A new handler is built on every valid tap and invoked immediately with the
                // clicked view, with this dialog scope passed as its last argument.
                RepaymentClickHandler(totalInputAmount, this@pickerMemberAccPendRepayment, card, PendRepaymentParamsGenerator(paymentList), block, this)(it)
            }
        }
    }
}

fun BaseFragment.pickerMemberBalanceOffset(
    card: MemberCardModel?,
    block: (dialog: DialogLifeCycle, payTypeList: List<ReqPaymentModel>, donateAmount: Double?, integral: Double?, remark: String?) -> Unit
): Unit? = (requireActivity() as? BaseActivity)?.pickerMemberBalanceOffset(card, block)

fun BaseActivity.pickerMemberBalanceOffset(
    card: MemberCardModel?,
    block: (dialog: DialogLifeCycle, payTypeList: List<ReqPaymentModel>, donateAmount: Double?, integral: Double?, remark: String?) -> Unit
) {
    pickerCustom(this, R.layout.picker_layout_member_balance_offset) {
        val paymentList = mutableListOf<ResPaymentTypeListModel.RetData>()
        val dataList = mutableListOf<ResPaymentTypeListModel.RetData>()

        // 实有金额  & 余额
        val realityAmount = getOe(card?.realityBalance)
        val totalInputAmount = { dataList.sumOf { getOe(it.inputAmount) } }
        val remainAmount = { realityAmount - totalInputAmount() }

        // 赠送金额 & 余额
        var inputDonate: Double? = null
        val totalDonate = { getOe(card?.donateBalance) }
        // These values are recomputed from the card and the latest input on each call; the card's
        // integral is converted to Double before the subtraction.
        val remainDonate = { totalDonate() - getOe(inputDonate) }

        // 积分 & 余额
        var inputIntegral: Double? = null
        val totalIntegral = { getOe(card?.integral).toDouble() }
        val remainIntegral = { totalIntegral() - getOe(inputIntegral) }

        var inputRemark: String? = null

        // 初始化UI
        setText(R.id.text_card_no, getOe(card?.cardNo))
        setText(R.id.text_balance, card?.balance.getMoney())
        setText(R.id.text_captical, card?.realityBalance.getMoney())
        setText(R.id.text_donate, card?.donateBalance.getMoney())
        setText(R.id.text_integral, "${card?.integral}")

        val textTotalInputCapital = findDialogView<AppCompatTextView>(R.id.text_total_input_captical)
        // Adapter
        val rvPayment = findDialogView<RecyclerView>(R.id.rv_payment)

        // 输入框
        findDialogView<AppCompatEditText>(R.id.edit_donate).apply {
            // Typing more than the gift balance clears the field. Clearing fires this listener
            // again with empty text, which resets inputDonate to null. For example, with a gift
            // balance of 50, typing 60 gives a remainder of -10, so the field is emptied.
            addTextChangedListener(afterTextChanged = {
                inputDonate = it?.toString()?.toDoubleOrNull()
                if (remainDonate() < 0.0) text?.clear()
            })
        }
        findDialogView<AppCompatEditText>(R.id.edit_integral).apply {
            // Applies the same rule to points: input above the card's integral empties the field
            // and leaves inputIntegral null.
            addTextChangedListener(afterTextChanged = {
                inputIntegral = it?.toString()?.toDoubleOrNull()
                if (remainIntegral() < 0.0) text?.clear()
            })
        }
        findDialogView<AppCompatEditText>(R.id.edit_remark).apply {
            val textRemarkCount = findDialogView<AppCompatTextView>(R.id.text_remark_count)
            // The counter shows the remark's character count, and 0 when the text is null.
            addTextChangedListener(afterTextChanged = {
                inputRemark = text?.toString()
                textRemarkCount.text = "${inputRemark?.length ?: 0}"
            })
        }

        val adapter = multiItemAdapterCreate(arrayOf(
            0 to R.layout.item_layout_payment_method,
            1 to R.layout.item_layout_payment_method_expanded),
            dataList,
            convert = MemberAdapterBinder(remainAmount, dataList, textTotalInputCapital, totalInputAmount, paymentList)
        ).withRecyclerView(rvPayment.apply { itemAnimator = null })

        val loadingView = findDialogView<View>(R.id.item_progress)
        loadingView.visibility = View.VISIBLE
        // This dialog uses PaymentListLoader, whereas the repayment dialog uses
        // PendPaymentLoadedHandler, but it is handed the same kinds of arguments.
        sub(netClient.getPaymentTypeList(), PaymentListLoader(paymentList, dataList, loadingView, adapter))

        // Reuses the repayment parameter generator over paymentList, which is built once and
        // called at each confirm.
        val generateParams = PendRepaymentParamsGenerator(paymentList)
        setClick(R.id.btn_ensure) {
            // Unlike repayment, confirm here sends the payment parameters and possibly null
            // donation, points and remark without checking any amount.
            block(dialog, generateParams(), inputDonate, inputIntegral, inputRemark)
        }
    }
}

fun BaseFragment.pickerMemberIntegralDeduction(
    card: MemberCardModel?,
    block: (dialog: DialogLifeCycle, deductionIntegral: Double?, remark: String?) -> Unit
): Unit? = (requireActivity() as? BaseActivity)?.pickerMemberIntegralDeduction(card, block)

fun BaseActivity.pickerMemberIntegralDeduction(
    card: MemberCardModel?,
    block: (dialog: DialogLifeCycle, deductionIntegral: Double?, remark: String?) -> Unit
) {
    pickerCustom(this, R.layout.picker_layout_member_card_integral_deduction) {

        // 初始化UI
        setText(R.id.text_card_no, "卡号：${getOe(card?.cardNo)}")
        // Fills the header from the card before any input, so the available points are visible
        // while typing.
        setText(R.id.text_integral, "${getOe(card?.integral)}")

        var inputIntegral: Double? = null
        var inputRemark: String? = null

        val totalIntegral = { getOe(card?.integral).toDouble() }
        val remainIntegral = { totalIntegral() - getOe(inputIntegral) }
        // 输入框
        findDialogView<AppCompatEditText>(R.id.edit_integral).apply {
            // Points above the card's total clear the field, and the resulting empty text sets
            // inputIntegral back to null: with 300 points available, typing 350 empties it.
            addTextChangedListener(afterTextChanged = {
                inputIntegral = it?.toString()?.toDoubleOrNull()
                if (remainIntegral() < 0.0) text?.clear()
            })
        }
        findDialogView<AppCompatEditText>(R.id.edit_remark).apply {
            val textRemarkCount = findDialogView<AppCompatTextView>(R.id.text_remark_count)
            addTextChangedListener(afterTextChanged = {
                inputRemark = text?.toString()
                textRemarkCount.text = "${inputRemark?.length ?: 0}"
            })
        }

        setClick(R.id.btn_ensure) {
            // Sends the latest values as they stand, so a blank field arrives as null.
            block(dialog, inputIntegral, inputRemark)
        }
    }
}
