/*
 * Orders payment methods by their sort field, ascending. Because compareValues is used, a null
 * sort value comes before any non-null one.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.ResPaymentTypeListModel

/**
 * 收款方式排序比较器
 */
class RetDataSortComparator : Comparator<ResPaymentTypeListModel.RetData> {
    override fun compare(first: ResPaymentTypeListModel.RetData, second: ResPaymentTypeListModel.RetData): Int {
        return compareValues(
            first.sort,
            second.sort
        )
    }
}
