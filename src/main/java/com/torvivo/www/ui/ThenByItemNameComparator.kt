/*
 * Wraps another comparator and orders its ties by itemName, ascending.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel

/**
 * 先按 thenBy 比较，结果相等时再按 itemName 比较。
 */
class ThenByItemNameComparator(private val thenBy: Comparator<ResConsumeListModel.RetData.Consume>) :
        Comparator<ResConsumeListModel.RetData.Consume> {

    override fun compare(a: ResConsumeListModel.RetData.Consume, b: ResConsumeListModel.RetData.Consume): Int {
        return run {
            val previousCompare = thenBy.compare(a, b)
            // A null itemName sorts first; names equal here too give 0, so a stable sort keeps
            // their input order.
            if (previousCompare != 0) previousCompare
            else compareValues(a.itemName, b.itemName)
        }
    }
}
