/*
 * Wraps another comparator and orders its ties by techCode, ascending, with a null techCode first.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel

/**
 * 先按 thenBy 比较，结果相等时再按 techCode 比较。
 */
class ThenByTechCodeComparator(private val thenBy: Comparator<ResConsumeListModel.RetData.Consume>) :
        Comparator<ResConsumeListModel.RetData.Consume> {

    override fun compare(a: ResConsumeListModel.RetData.Consume, b: ResConsumeListModel.RetData.Consume): Int {
        return run {
            val previousCompare = thenBy.compare(a, b)
            // A comparator wrapping this one checks it first, so the outer wrapper's key ranks
            // below techCode.
            if (previousCompare != 0) previousCompare
            else compareValues(a.techCode, b.techCode)
        }
    }
}
