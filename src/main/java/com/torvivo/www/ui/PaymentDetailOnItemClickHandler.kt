/*
 * Expands the shortened payment list when its item-type-1 row is tapped. That last row is removed,
 * and every payment type from index 4 onward is appended, with matching adapter notifications.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.utils.ItemModel

class PaymentDetailOnItemClickHandler(private val activity: PaymentDetailActivity) :
    (ItemModel<ResPaymentTypeListModel.RetData>) -> Unit {
    override fun invoke(data: ItemModel<ResPaymentTypeListModel.RetData>) {
        if (data.item.itemType == 1) {
            activity.dataList.removeLast()
            data.adapter
                .notifyItemRemoved(activity.dataList.size)
            // The insert position is read after the removal; paymentList must hold at least four
            // entries for subList.
            val insertStart = activity.dataList.size
            activity.dataList
                .addAll(activity.paymentList.subList(4, activity.paymentList.size))
            data.adapter
                .notifyItemRangeInserted(
                    insertStart,
                    activity.paymentList.subList(4, activity.paymentList.size).size
                )
        }
    }
}
