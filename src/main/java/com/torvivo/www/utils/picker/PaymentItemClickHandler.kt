/*
 * Toggles the expand row (itemType 1) of the payment list, inserting or removing every payment
 * method after the first four and telling the adapter which range changed.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.utils.ItemModel

class PaymentItemClickHandler(
    private val dataList: MutableList<ResPaymentTypeListModel.RetData>,
    private val paymentList: List<ResPaymentTypeListModel.RetData>
) : (ItemModel<ResPaymentTypeListModel.RetData>) -> Unit {

    override fun invoke(itemModel: ItemModel<ResPaymentTypeListModel.RetData>) {
        if (itemModel.item.itemType == 1) {
            if (!itemModel.item.expanded) {
                itemModel.item.expanded = true
                // 插入到“展开”项之前
                val insertIndex = dataList.size - 1
                // The expand row is last, so with five rows the extra methods go in at index 4,
                // ahead of it.
                this.dataList.addAll(insertIndex, paymentList.subList(4, paymentList.size))
                itemModel.adapter.notifyItemRangeInserted(
                    insertIndex,
                    paymentList.subList(4, paymentList.size).size
                )
            } else {
                itemModel.item.expanded = false
                val listSub = paymentList.subList(4, paymentList.size)
                // Removal matches by equality against the same sub-list, and the adapter is told
                // the removed range starts at position 4.
                this.dataList.removeAll(listSub)
                itemModel.adapter.notifyItemRangeRemoved(4, listSub.size)
            }
        }
    }
}
