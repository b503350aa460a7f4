/*
 * Orders payment methods by ascending sort; compareValues places a null sort before any non-null
 * one.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.ResPaymentTypeListModel

import kotlin.comparisons.compareValues

class PaymentSortComparator : Comparator<ResPaymentTypeListModel.RetData> {

    override fun compare(a: ResPaymentTypeListModel.RetData, b: ResPaymentTypeListModel.RetData): Int {
        return compareValues(a.sort, b.sort)
    }
}
