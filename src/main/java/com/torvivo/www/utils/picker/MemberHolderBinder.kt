/*
 * Fills one payment row each time it is bound. Rows whose holder item has type 0 get an icon
 * picked by keywords in the payment name, the name text, and the stored amount. They also get an
 * AmountTextWatcher that shares the remaining-amount and total lambdas, dataList and the total
 * label. Every bind, whatever the item type, also installs the expand and collapse click handler.
 */
package com.torvivo.www.utils.picker

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.torvivo.www.R
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe

/**
 * 支付选项RecyclerView中Holder的创建
 * @param holder 被创建的Holder
 * @param remainAmount 剩余金额
 * @param dataList 支付列表
 * @param textTotalInputCapital 支付列表底部的输入金额合计
 * @param totalInputAmount 输入金额合计
 */
class MemberHolderBinder(
    private val holder: EasyHolder<ResPaymentTypeListModel.RetData>,
    private val remainAmount: () -> Double,
    private val dataList:MutableList<ResPaymentTypeListModel.RetData>,
    private val textTotalInputCapital: AppCompatTextView,
    private val totalInputAmount: () -> Double,
    private val paymentList:List<ResPaymentTypeListModel.RetData>
):(ResPaymentTypeListModel.RetData) -> Unit{

    override fun invoke(retData: ResPaymentTypeListModel.RetData) {
        //设置sub-holder的内容
        holder.item?.let {
            // The type comes from holder.item, not from retData, and rows of any other type get no
            // content set here.
            if (it.itemType == 0)
            {
                holder
                    .setImageResource(
                        R.id.image_icon,
                        when {
                            // The first keyword that matches wins, so a name containing both the
                            // cash and the WeChat keyword gets the cash icon.
                            retData.name.getOe().contains("现金") -> {
                                R.mipmap.ic_pay_cash
                            }
                            retData.name.getOe().contains("微信") -> {
                                R.mipmap.ic_pay_wx
                            }
                            retData.name.getOe().contains("支付宝") -> {
                                R.mipmap.ic_pay_ali
                            }
                            retData.name.getOe().contains("银联") -> {
                                R.mipmap.ic_pay_unio
                            }
                            else -> {
                                R.mipmap.ic_pay_other
                            }
                        }
                    )
                holder.setText(com.mxkl.sass.R.id.text_name,retData.name.getOe())
                val editText = (holder.getView(com.mxkl.sass.R.id.edit_amount) as AppCompatEditText).apply {
                    // A null inputAmount shows an empty field instead of a zero.
                    this.setText(if (retData.inputAmount != null) retData.inputAmount.getOe().toString() else "")
                }
                // The watcher is attached after setText, so restoring the stored amount does not
                // pass through it.
                editText.addTextChangedListener(
                    AmountTextWatcher(
                        editText, remainAmount, dataList, holder, textTotalInputCapital, totalInputAmount
                    )
                )
            }
        }
        // This is registered for every row, and MemberExpandClickLambda itself ignores items whose
        // type is not 1.
        holder.onItemClick(MemberExpandClickLambda(dataList,paymentList))
    }
}
