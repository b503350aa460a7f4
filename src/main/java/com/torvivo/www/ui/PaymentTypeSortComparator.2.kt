package com.torvivo.www.ui

import com.torvivo.www.net.model.ResPaymentTypeListModel

/**
 * 支付方式列表排序: 按 sort 升序
 */
internal class PaymentTypeSortComparator : Comparator<ResPaymentTypeListModel.RetData> {
    /**
     * compareValues puts a null sort before any non-null one.
     */
    override fun compare(a: ResPaymentTypeListModel.RetData, b: ResPaymentTypeListModel.RetData): Int {
        return compareValues(a.sort, b.sort)
    }
}
