package com.torvivo.www.ui

import com.torvivo.www.net.model.ResPaymentTypeListModel

/**
 * Orders payment types by ascending sort value; null sorts before non-null values.
 */
class PaymentTypeSortComparator : Comparator<ResPaymentTypeListModel.RetData> {
    override fun compare(a: ResPaymentTypeListModel.RetData, b: ResPaymentTypeListModel.RetData) = compareValues(a.sort, b.sort)
}
