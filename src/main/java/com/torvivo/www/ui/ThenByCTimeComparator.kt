/*
 * Wraps another comparator and breaks its ties by cTime, parsed with the yyyy-MM-dd HH:mm:ss
 * pattern, earliest first.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.utils.parseDate

/**
 * 先按 thenBy 比较，结果相等时再按 cTime 的时间先后比较。
 */
class ThenByCTimeComparator(private val thenBy: Comparator<ResConsumeListModel.RetData.Consume>) :
        Comparator<ResConsumeListModel.RetData.Consume> {

    override fun compare(a: ResConsumeListModel.RetData.Consume, b: ResConsumeListModel.RetData.Consume): Int {
        return run {
            val previousCompare = thenBy.compare(a, b)
            // Only ties parse cTime, and the parsed times are compared, so 10:00:00 sorts before
            // 10:00:05 on the same day.
            if (previousCompare != 0) previousCompare
            else compareValues(
                    parseDate("yyyy-MM-dd HH:mm:ss", a.cTime).time,
                    parseDate("yyyy-MM-dd HH:mm:ss", b.cTime).time
            )
        }
    }
}
