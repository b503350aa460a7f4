/*
 * Adds a techCode tiebreak after another Consume comparator: the wrapped result wins when nonzero,
 * otherwise the techCode values are compared in ascending order.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume

class TechCodeThenComparator(
    private val previousComparator: Comparator<Consume>,
) : Comparator<Consume> {
    override fun compare(a: Consume, b: Consume): Int {
        val previousCompare = previousComparator.compare(a, b)
        return if (previousCompare != 0) previousCompare else compareValues(a.techCode, b.techCode)
    }
}
