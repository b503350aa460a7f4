/*
 * Wraps another Consume comparator and, only when it reports a tie, orders the two items by
 * itemName.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume

class ItemNameThenComparator(
    private val previousComparator: Comparator<Consume>,
) : Comparator<Consume> {
    override fun compare(a: Consume, b: Consume): Int {
        val previousCompare = previousComparator.compare(a, b)
        // compareValues puts a null itemName before any non-null value.
        return if (previousCompare != 0) previousCompare else compareValues(a.itemName, b.itemName)
    }
}
