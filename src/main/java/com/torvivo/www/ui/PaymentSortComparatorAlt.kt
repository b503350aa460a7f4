package com.torvivo.www.ui

import com.torvivo.www.net.model.ResPaymentTypeListModel
import kotlin.comparisons.compareValues

/**
 * Compares two payment type entries by their sort field, so sorting with it gives ascending order
 * with nulls first.
 */
class PaymentSortComparatorAlt<T>() : Comparator<ResPaymentTypeListModel.RetData> {
    override fun compare(first: ResPaymentTypeListModel.RetData, second: ResPaymentTypeListModel.RetData) =
        compareValues(first.sort, second.sort)
}
