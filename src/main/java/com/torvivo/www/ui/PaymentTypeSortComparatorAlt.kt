/*
 * Compares two payment type entries only by their sort field through compareValues, which ranks
 * null values first; pass it to sortedWith.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResPaymentTypeListModel

/**
 * 支付方式列表排序: 按 sort 升序
 */
internal class PaymentTypeSortComparatorAlt : Comparator<ResPaymentTypeListModel.RetData> {
    override fun compare(a: ResPaymentTypeListModel.RetData, b: ResPaymentTypeListModel.RetData): Int {
        return compareValues(a.sort, b.sort)
    }
}
