/*
 * Wraps another comparator and breaks its ties by clockTypeSort in ascending order; nesting these
 * wrappers builds a multi-key sort.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel

/**
 * 先按 thenBy 比较，结果相等时再按 clockTypeSort 比较。
 */
class ThenByClockTypeSortComparator(private val thenBy: Comparator<ResConsumeListModel.RetData.Consume>) :
        Comparator<ResConsumeListModel.RetData.Consume> {

    /**
     * A null clockTypeSort sorts before any value.
     */
    override fun compare(a: ResConsumeListModel.RetData.Consume, b: ResConsumeListModel.RetData.Consume): Int {
        return run {
            val previousCompare = thenBy.compare(a, b)
            if (previousCompare != 0) previousCompare
            else compareValues(a.clockTypeSort, b.clockTypeSort)
        }
    }
}
