package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.utils.parseDate
import kotlin.comparisons.compareValues

internal class CTimeComparator : Comparator<Any?> {
    /**
     * Both cTime strings are parsed on every comparison; the order is by timestamp, earliest
     * first.
     */
    override fun compare(a: Any?, b: Any?): Int = compareValues(parseDate("yyyy-MM-dd HH:mm:ss", (a as ResConsumeListModel.RetData.Consume).cTime).getTime(), parseDate("yyyy-MM-dd HH:mm:ss", (b as ResConsumeListModel.RetData.Consume).cTime).getTime())
}
