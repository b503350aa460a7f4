/*
 * Rebuilds the payment-method rows after the list request returns. Both shared lists are cleared,
 * then the usable methods go into paymentList and dataList receives the rows the adapter shows.
 * Last, the spinner is hidden and the adapter is refreshed.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.getOe

/**
 * 余额扣减收款方式加载完成处理器
 * 过滤出可用的支付方式(排除指定的支付类型)，填充到收款列表与数据列表，并控制加载动画
 */
class PendPaymentLoadedHandler(
    private val paymentList: MutableList<ResPaymentTypeListModel.RetData>,
    private val dataList: MutableList<ResPaymentTypeListModel.RetData>,
    private val loadingView: View,
    private val adapter: BaseQuickAdapter<ResPaymentTypeListModel.RetData, EasyHolder<ResPaymentTypeListModel.RetData>>
) : (ResPaymentTypeListModel) -> Unit {
    override fun invoke(model: ResPaymentTypeListModel) {
        paymentList.clear()
        dataList.clear()
        // A failed response or a null retData leaves both lists empty, yet the spinner still hides
        // and the adapter still refreshes. A method is kept only if it is not system-hidden, has a
        // name, is enabled, is in area 0 or 1, and has a paymentType outside the listed set.
        // sortedWith is stable, so methods with equal sort values keep the response's order.
        model.takeIf { it.isSuccess() }
            ?.retData?.filterNotNull()
            ?.filter {
                ((it.isSysHide == false) &&
                        (it.name.getOe().isNotEmpty()) &&
                        (it.isEnabled == true) && ((it.area == 0) || (it.area == 1)))
                        && (!listOf(6, 7, 23, 24, 40, 41, 42).contains(it.paymentType))
            }?.sortedWith(
                RetDataSortComparator()
            )?.let {
                paymentList.addAll(it)
            }
        // Six usable methods give four rows plus one extra RetData with itemType 1, while three
        // methods give just those three rows.
        if (paymentList.size <= 4)
            dataList.addAll(paymentList)
        else {
            dataList.addAll(paymentList.subList(0, 4))
            dataList.add(ResPaymentTypeListModel.RetData().apply {
                itemType = 1
            })
        }
        loadingView.visibility = View.GONE
        adapter.notifyDataSetChanged()
    }

}
