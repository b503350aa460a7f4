/*
 * Builds picker dialogs for choosing a member card, previewing available coupons and punch
 * tickets, choosing one ticket to apply, and setting the quantities of tickets or deduction
 * vouchers. Every picker opens a titled dialog through pickerTitle and fills a RecyclerView with
 * rows bound in onHasItem. Most pickers pass their result to a callback and then dismiss the
 * dialog. Ticket rows show either a times layout or a coupon layout, depending on ticketType. In
 * the quantity pickers, each counter writes its value back into the Ticket itself, so the submit
 * callback filters the same list the user edited.
 */
package com.torvivo.www.utils.picker

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.CardModel
import com.torvivo.www.ui.model.Ticket
import com.torvivo.www.ui.view.CounterView1
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle2
import com.torvivo.www.utils.getNow
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getTimestamp1
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.withRecyclerView

/**
 * Shows the given cards and passes the tapped card to pick, but only if that card has not yet
 * expired. Tapping an expired card shows a toast and keeps the dialog open.
 */
fun BaseActivity.pickerCard(
    cards: List<CardModel>,
    pick: (CardModel) -> Unit,
) {
    pickerTitle(R.layout.picker_card, "选择会员卡") {
        val adapter = adapterCreate(R.layout.item_card, cards) {
            onHasItem {
                setText(
                    com.mxkl.sass.R.id.item_card_num, String.format("%s", cardNo)
                )
                setText(
                    R.id.item_card_name, String.format("姓名：%s", memberName)
                )
                setText(
                    R.id.item_card_phone, String.format("电话：%s", memberPhone)
                )
                setText(
                    com.mxkl.sass.R.id.item_card_balance, String.format("%.2f", balance)
                )
                setText(
                    com.mxkl.sass.R.id.item_card_logo, String.format("%s", cardTypeName)
                )
                setText(
                    com.mxkl.sass.R.id.item_card_type, String.format("套票：%d/次", cardTicketListCount ?: 0)
                )
                setText(
                    com.mxkl.sass.R.id.item_card_shop, String.format("开卡门店：%s", orgName)
                )
                setText(
                    com.mxkl.sass.R.id.item_card_juan, String.format("优惠券：%d/张", cardCouponListCount ?: 0)
                )
            }
            onItemClick {
                // Only cards that have not expired yet can be picked
                if (getTimestamp1(item.expireTime) > getNow()) {
                    pick(item)
                    // The dialog closes only after pick has run, so the caller gets the card
                    // before the dialog goes away.
                    this@pickerTitle.dialog.dismiss()
                } else {
                    showToast("该会员卡已过期")
                }
            }
        }
        // The adapter is built first and attached to the dialog's list only after that.
        adapter.withRecyclerView(dialogView.findViewById<RecyclerView>(R.id.picker_card_rv))
    }
}

/**
 * Lets the user confirm or decline using the listed coupons and tickets. The answer goes to block
 * as true (submit) or false (cancel).
 */
fun BaseActivity.pickerCardShow(
    data: List<Ticket>,
    block: (Boolean) -> Unit,
) {
    pickerTitle(R.layout.picker_card_show, "有可用的优惠券/套票") {
        // An empty list shows the no-data tip in place of the usual tip layout.
        val show = data.isNotEmpty()
        setVisible(R.id.picker_card_choose_tips_layout, show)
        setVisible(R.id.picker_card_choose_tips_none, !show)
        // Rows that share the same ticketId and cardTradeId combination are collapsed into the
        // first one found.
        adapterCreate(R.layout.item_card_show, data.distinctBy { it.ticketId + it.cardTradeId }) {
            onHasItem {
                // Finds the whole days left by dividing the milliseconds until expiry by 86400000.
                // Integer division drops the remainder: 36 hours left gives 1, and 20 hours left
                // gives 0.
                val diff: Long? = if (expireTime != null) {
                    (parseDate("yyyy-MM-dd HH:mm:ss", expireTime!!).time - System.currentTimeMillis()) / 86400000
                } else {
                    null
                }
                // setGone hides the view when its flag is true. Types 3 and 4 hide the times
                // layout and types 1 and 2 hide the coupon layout, so each row shows one of the
                // two layouts.
                setGone(
                    R.id.item_card_layout_times,
                    listOf(3, 4).contains(ticketType)
                )
                setGone(
                    R.id.item_card_layout_quan,
                    listOf(1, 2).contains(ticketType)
                )
                setText(
                    R.id.item_card_quan_name, ticketName
                )
                setText(
                    R.id.item_card_quan_1, userMethod
                )
                // A null or non-positive isCors() shows the not-allowed text. A value of 3 shows
                // the allowed text with 3 shops.
                val cors =
                    if ((isCors() ?: 0) > 0) String.format("允许%d店使用", isCors()) else "不允许"
                setText(
                    R.id.item_card_quan_2, cors
                )
                setText(
                    R.id.item_card_quan_3, ticketDesc
                )
                setText(
                    R.id.item_card_quan_4, buyTime
                )
                // The price is shown in two parts. For 12.35, the whole part is floored to 12 and
                // printed as "12".
                setText(
                    R.id.item_card_quan_amount, String.format("%.0f", kotlin.math.floor(getOe(ticketPrice)))
                )
                // The fraction 0.35 is formatted as "0.35", and substring(1) drops the leading
                // zero to give ".35" for the smaller tail view.
                setText(
                    R.id.item_card_quan_amount_tail, String.format(
                        "%.2f",
                        getOe(ticketPrice) - kotlin.math.floor(getOe(ticketPrice))
                    ).substring(1)
                )
                setText(
                    R.id.item_card_quan_6, String.format("%d天过期", diff)
                )
                setText(
                    R.id.item_card_times_name, ticketName
                )
                setText(
                    R.id.item_card_times_1, userMethod
                )
                setText(
                    R.id.item_card_times_2, cors
                )
                setText(
                    R.id.item_card_times_3, ticketDesc
                )
                setText(
                    R.id.item_card_times_4, buyTime
                )
                // Shows the remaining uses over the total, for example "3/10".
                setText(
                    R.id.item_card_times_5, String.format("%d/%d", sumNotUsedNum, sumNum)
                )
                setText(
                    R.id.item_card_times_6, String.format("%d天过期", diff)
                )
            }
        }.withRecyclerView(findDialogView(R.id.picker_card_choose_rv) as RecyclerView)
            .setEmptyView(R.layout.empty_data)
        setClick(intArrayOf(R.id.picker_card_show_submit)) {
            block(true)
            this@pickerTitle.dismiss()
        }
        setClick(intArrayOf(R.id.picker_card_show_cancel)) {
            block(false)
            this@pickerTitle.dismiss()
        }
    }
}

/**
 * Lets the user check one ticket and passes the first checked ticket to block, or null if none is
 * checked. Here choosed is the ticket already applied, and choosedList holds the tickets already
 * chosen, one entry per use.
 */
fun BaseActivity.pickerCardChoose(
    ticketList :List<Ticket>,
    choosed: Ticket?,
    choosedList: List<Ticket>,
    block: ((Ticket?) -> Unit),
) {
    pickerTitle(R.layout.picker_card_choose, "优惠券/套票") {
        val adapter = adapterCreate(R.layout.item_card_show_use, ticketList) {
            onHasItem {
                val diff: Long? = if (expireTime != null) {
                    (parseDate("yyyy-MM-dd HH:mm:ss", expireTime!!).time - System.currentTimeMillis()) / 86400000
                } else {
                    null
                }
                setGone(
                    R.id.item_card_use_layout_times,
                    listOf(3, 4).contains(ticketType)
                )
                setGone(
                    R.id.item_card_use_layout_quan,
                    listOf(1, 2).contains(ticketType)
                )
                setText(
                    R.id.item_card_use_quan_name, ticketName
                )
                setText(
                    R.id.item_card_use_quan_1, userMethod
                )
                setText(
                    R.id.item_card_use_quan_2, if ((isCors() ?: 0) > 0) String.format(
                        "允许%d店使用", isCors()
                    ) else "不允许"
                )
                setText(
                    R.id.item_card_use_quan_3, ticketDesc
                )
                setText(
                    R.id.item_card_use_quan_4, buyTime
                )
                setText(
                    R.id.item_card_use_quan_amount, String.format("%.0f", kotlin.math.floor(getOe(ticketPrice)))
                )
                setText(
                    R.id.item_card_use_quan_amount_tail, String.format(
                        "%.2f",
                        getOe(ticketPrice) - kotlin.math.floor(getOe(ticketPrice))
                    ).substring(1)
                )
                setText(
                    R.id.item_card_use_quan_6, String.format("%d天过期", diff)
                )
                // The checkbox is set again after the usage limit check below, so this early value
                // can be overwritten.
                setChecked(R.id.item_card_use_check_1, checked)
                setText(
                    R.id.item_card_use_times_name, ticketName
                )
                setText(
                    R.id.item_card_use_times_1, userMethod
                )
                setText(
                    R.id.item_card_use_times_2, if ((isCors() ?: 0) > 0) String.format(
                        "允许%d店使用", isCors()
                    ) else "不允许"
                )
                setText(
                    R.id.item_card_use_times_3, ticketDesc
                )
                setText(
                    R.id.item_card_use_times_4, buyTime
                )
                setText(
                    R.id.item_card_use_times_5, String.format("%d次", sumNotUsedNum)
                )
                // How many times this ticket has already been chosen
                val count = choosedList.count { it.ticketId == ticketId }
                // With 2 uses left, and two entries in choosedList for this ticketId, count is 2
                // and 2 >= 2 is true. The row is then unchecked unless it is the ticket already
                // applied. The checked flag on the item itself is changed here, during binding.
                if (count >= getOe(sumNotUsedNum) && checked) {
                    if (choosed?.ticketId != ticketId) {
                        showToast("超过可用次数")
                        checked = false
                    }
                }
                // Shows how many times this ticket has already been chosen. This is separate from
                // the uses left, which were shown above.
                setText(
                    R.id.item_card_use_times_choose, String.format("%d次", count)
                )
                setText(
                    R.id.item_card_use_times_6, String.format("%d天过期", diff)
                )
                // This runs after the limit check above, so both checkboxes show the
                // corrected state.
                setChecked(R.id.item_card_use_check_1, checked)
                setChecked(R.id.item_card_use_check_2, checked)
            }
            onItemClick {
                checkSingle2()
            }
        }
        setClick(intArrayOf(R.id.picker_card_choose_submit)) {
            // Reads the checked flags straight from the adapter's data, so any unchecking done
            // while binding counts here too.
            block(adapter.data.firstOrNull { it.checked })
            this@pickerTitle.dismiss()
        }
        adapter.withRecyclerView(findDialogView(R.id.picker_card_choose_rv) as RecyclerView)
    }
}

/**
 * Shared dialog for the two quantity pickers. On submit, block receives the whole adapter, so the
 * caller can read each row as it was edited in place.
 */
private fun <T> FragmentActivity.pickerList(
    title: String,
    layout: Int,
    list: List<T>,
    block: ((BaseQuickAdapter<T, EasyHolder<T>>) -> Unit),
    convert: EasyHolder<T>.() -> Unit,
) {
    pickerTitle(R.layout.picker_list, title) {
        val adapter = adapterCreate(layout, list, null, convert)
        setClick(intArrayOf(R.id.picker_list_submit)) {
            block(adapter)
            this@pickerTitle.dismiss()
        }
        adapter.withRecyclerView(findDialogView(R.id.picker_list_rv) as RecyclerView)
    }
}

/**
 * Opens the ticket quantity picker. The callback receives only the tickets whose count is not
 * zero.
 */
fun FragmentActivity.pickerCardNum(data: List<Ticket>, block: (List<Ticket>) -> Unit) {
    pickerList(
        "选择套票",
        R.layout.item_card_num,
        data,
        { block(it.data.filter { it.ticketNum != 0.0 }) },//只返回数量不为零的数据
        {
            onHasItem {
                setText(
                    R.id.item_card_num_item,
                    itemListDisplay
                )
                setText(
                    R.id.item_card_num_name,
                    ticketName
                )
                setText(
                    R.id.item_card_num_method,
                    ticketTypeDisplay
                )
                // A null expireDays is shown as "0天".
                setText(
                    R.id.item_card_num_expire,
                    String.format("%d天", expireDays ?: 0)
                )
                setText(
                    R.id.item_card_num_cross,
                    isCorsDisplay()
                )
                setText(
                    R.id.item_card_num_amount,
                    String.format("￥%.2f", price)
                )
                // The counter starts at the ticket's current ticketNum. Each change is written
                // back into the Ticket, and this is what the submit filter reads.
                getView<CounterView1>(R.id.item_card_num_remain).apply {
                    count = ticketNum
                    onCount = { count ->
                        ticketNum = count
                    }
                }
            }
        }
    )
}

/**
 * Opens the deduction voucher picker. It follows the same pattern as the ticket quantity picker:
 * it shows each voucher's deduction amount and hands back only the vouchers with a non-zero count.
 */
fun FragmentActivity.pickerJuan(data: List<Ticket>, block: (List<Ticket>) -> Unit) {
    pickerList(
        "选择抵扣券",
        R.layout.item_juan,
        data,
        { block(it.data.filter { it.ticketNum != 0.0 }) },//只返回数量不为零的数据
        {
            onHasItem {
                setText(
                    R.id.item_juan_detail,
                    itemListDisplay
                )
                setText(
                    R.id.item_juan_name,
                    ticketName
                )
                setText(
                    R.id.item_juan_type,
                    ticketTypeDisplay
                )
                // The deduction amount is shown with two decimals and no currency sign, unlike the
                // price below.
                setText(
                    R.id.item_juan_price, String.format("%.2f", deductionAmount)
                )
                setText(
                    R.id.item_juan_amount,
                    String.format("￥%.2f", price)
                )
                // The counter edits ticketNum in place, so leaving a voucher at zero drops it from
                // the list passed to block.
                getView<CounterView1>(R.id.item_juan_remain).apply {
                    count = ticketNum
                    onCount = { count ->
                        ticketNum = count
                    }
                }
            }
        }
    )
}
