/*
 * Wraps another comparator, ordering consumes it ranks equal by itemCategory ascending; the
 * wrapped comparator's verdict always takes priority.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel

/**
 * 先按 thenBy 比较，结果相等时再按 itemCategory 比较。
 */
class ThenByItemCategoryComparator(private val thenBy: Comparator<ResConsumeListModel.RetData.Consume>) :
        Comparator<ResConsumeListModel.RetData.Consume> {

    override fun compare(a: ResConsumeListModel.RetData.Consume, b: ResConsumeListModel.RetData.Consume): Int {
        return run {
            val previousCompare = thenBy.compare(a, b)
            // compareValues puts a null itemCategory first; two nulls compare equal, returning 0.
            if (previousCompare != 0) previousCompare
            else compareValues(a.itemCategory, b.itemCategory)
        }
    }
}
