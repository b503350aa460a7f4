/*
 * Compares consumes only by isSettle using compareValues, where false orders before true.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume

/**
 * 已结算的消费排在末尾
 */
class SettleFlagComparator : Comparator<Consume> {

    override fun compare(a: Consume, b: Consume) = compareValues(a.isSettle, b.isSettle)
}
