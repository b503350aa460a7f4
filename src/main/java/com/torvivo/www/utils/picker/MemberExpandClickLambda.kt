/*
 * When an item of type 1 is clicked, toggles the list between the first four payment options and
 * the full list. It flips that item's expanded flag and tells the adapter the exact range that was
 * inserted or removed.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.utils.ItemModel

class MemberExpandClickLambda(
    private val dataList: MutableList<ResPaymentTypeListModel.RetData>,
    private val paymentList:List<ResPaymentTypeListModel.RetData>
):(ItemModel<ResPaymentTypeListModel.RetData>) -> Unit{

    override fun invoke(itemModel: ItemModel<ResPaymentTypeListModel.RetData>) {
        if (itemModel.item.itemType == 1){
            if (!itemModel.item.expanded){
                itemModel.item.expanded = true
                // The options after the fourth go in just before dataList's last entry. For
                // example, with 7 payments and a dataList of 5, three items go in at index 4, and
                // the notified start is 8-1-3=4.
                dataList.addAll(dataList.size - 1,paymentList.subList(4, paymentList.size))
                itemModel.adapter.notifyItemRangeInserted(dataList.size - 1 - paymentList.subList(4, paymentList.size).size,paymentList.subList(4, paymentList.size).size)
            }else{
                itemModel.item.expanded = false
                val needRemoved = paymentList.subList(4, paymentList.size)
                // Entries are removed by equality, and the notice assumes they sat from index 4
                // onward.
                dataList.removeAll(needRemoved)
                itemModel.adapter.notifyItemRangeRemoved(4, needRemoved.size)
            }
        }
    }
}
