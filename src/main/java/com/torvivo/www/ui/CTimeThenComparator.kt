package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.utils.parseDate
import kotlin.comparisons.compareValues

internal class CTimeThenComparator(private val thenBy: Comparator<Any?>) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        // Ties from thenBy fall to cTime, parsed with this pattern and compared as millisecond
        // timestamps, giving chronological order.
        val previousCompare = thenBy.compare(a, b)
        return if (previousCompare != 0) previousCompare else compareValues(parseDate("yyyy-MM-dd HH:mm:ss", (a as ResConsumeListModel.RetData.Consume).cTime).getTime(), parseDate("yyyy-MM-dd HH:mm:ss", (b as ResConsumeListModel.RetData.Consume).cTime).getTime())
    }
}
