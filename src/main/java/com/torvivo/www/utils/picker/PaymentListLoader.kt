/*
 * Rebuilds the payment method lists from a server response. paymentList receives every usable
 * method sorted by sort, and dataList, which the adapter shows, receives at most the first four
 * plus an expand row. Both lists are emptied first, so a failed response leaves an empty list with
 * the loading view hidden.
 */
package com.torvivo.www.utils.picker

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isNotEmpty

class PaymentListLoader(
    private val paymentList: MutableList<ResPaymentTypeListModel.RetData>,
    private val dataList: MutableList<ResPaymentTypeListModel.RetData>,
    private val loadingView: View,
    private val adapter: BaseQuickAdapter<ResPaymentTypeListModel.RetData, EasyHolder<ResPaymentTypeListModel.RetData>>
) : (ResPaymentTypeListModel) -> Unit {

    override fun invoke(sub: ResPaymentTypeListModel) {
        this.paymentList.clear()
        this.dataList.clear()
        if (sub.isSuccess()) {
            sub.retData?.let {
                val excludePayment = listOf(6, 7, 23, 24, 40, 41, 42)
                // isSysHide and isEnabled are nullable, so null counts as hidden or disabled and
                // the method is dropped, as are areas other than 0 or 1 and the listed payment
                // types.
                this.paymentList.addAll(it.filterNotNull().filter { i ->
                    if (i.isSysHide == false) {
                        isNotEmpty(getOe(i.name)) && i.isEnabled == true && (i.area == 0 || i.area == 1) && i.paymentType !in excludePayment
                    } else false
                }.sortedWith(PaymentSortComparator()))
            }
        }
        if (this.paymentList.size <= 4) {
            this.dataList.addAll(this.paymentList)
        } else {
            // With seven methods, dataList becomes four methods plus the itemType 1 row, which
            // PaymentItemClickHandler later expands.
            this.dataList.addAll(this.paymentList.subList(0, 4))
            this.dataList.add({
                ResPaymentTypeListModel.RetData().also {
                    it.itemType = 1
                }
            }.invoke())
        }
        this.loadingView.visibility = View.GONE
        this.adapter.notifyDataSetChanged()
    }
}
