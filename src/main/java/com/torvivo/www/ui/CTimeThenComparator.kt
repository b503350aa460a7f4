/*
 * Adds a creation-time tiebreak after another Consume comparator.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume
import com.torvivo.www.utils.parseDate

class CTimeThenComparator(
    private val previousComparator: Comparator<Consume>,
) : Comparator<Consume> {
    override fun compare(a: Consume, b: Consume): Int {
        val previousCompare = previousComparator.compare(a, b)
        // The wrapped comparator's result wins when it is nonzero; only on a tie are both cTime
        // strings parsed and their milliseconds compared, earlier first.
        return if (previousCompare != 0) previousCompare
        else compareValues(parseDate("yyyy-MM-dd HH:mm:ss", a.cTime).time, parseDate("yyyy-MM-dd HH:mm:ss", b.cTime).time)
    }
}
