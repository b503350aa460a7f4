/*
 * Binds one row of the repayment list. A normal row (itemType 0) gets an icon chosen from the
 * method name, the name itself, and an amount field whose watcher is replaced on every bind. Every
 * row, including the itemType 1 entry, gets the same click handler over dataList and paymentList.
 */
package com.torvivo.www.utils.picker

import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.torvivo.www.R
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe

/**
 * 欠款还款项目卡片绑定器
 * 设置收款方式图标、名称、金额输入框和点击事件
 */
class PendRepaymentItemBinder(
    private val holder: EasyHolder<ResPaymentTypeListModel.RetData>,
    private val remainAmount: () -> Double,
    private val dataList: MutableList<ResPaymentTypeListModel.RetData>,
    private val renderPayUi: () -> Unit,
    private val paymentList: List<ResPaymentTypeListModel.RetData>
) : (ResPaymentTypeListModel.RetData) -> Unit {
    override fun invoke(payment: ResPaymentTypeListModel.RetData) {
        holder.apply {
            if (item?.itemType == 0) {
                // The first matching keyword wins, so a name containing both 现金 and 微信 shows the
                // cash icon. A name with none of the four keywords gets the generic icon.
                setImageResource(
                    R.id.image_icon,
                    when {
                        payment.name.getOe().contains("现金") -> R.mipmap.ic_pay_cash
                        payment.name.getOe().contains("微信") -> R.mipmap.ic_pay_wx
                        payment.name.getOe().contains("支付宝") -> R.mipmap.ic_pay_ali
                        payment.name.getOe().contains("银联") -> R.mipmap.ic_pay_unio
                        else -> R.mipmap.ic_pay_other
                    }
                )
                setText(com.mxkl.sass.R.id.text_name, payment.name.getOe())
                getView<AppCompatEditText>(com.mxkl.sass.R.id.edit_amount).apply {
                    // The watcher of this row's last bind comes off first, so a reused row keeps one
                    // watcher and the setText below fires none.
                    (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
                    // A null inputAmount leaves the field blank instead of showing a number.
                    setText(if (payment.inputAmount != null) payment.inputAmount.getOe().toString() else "")
                    // A new watcher is made for each bind and tied to this field and holder. It
                    // shares remainAmount, dataList and renderPayUi with every other row.
                    val watcher = RepaymentAmountTextWatcher(
                        this,
                        remainAmount,
                        dataList,
                        holder,
                        renderPayUi
                    )
                    addTextChangedListener(watcher)
                    // The watcher is kept on the view's tag so that the next bind of this reused
                    // view can find it and remove it.
                    tag = watcher
                }
            }
            onItemClick(
                PaymentItemClickHandler(dataList, paymentList)
            )
        }
    }

}
