/*
 * Orders Consume records by cTime, parsing each with the pattern yyyy-MM-dd HH:mm:ss and comparing
 * the resulting millisecond timestamps.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume
import com.torvivo.www.utils.parseDate

/**
 * 创建时间升序排列
 */
class CTimeComparator : Comparator<Consume> {

    override fun compare(a: Consume, b: Consume): Int {
        return compareValues(parseDate("yyyy-MM-dd HH:mm:ss", a.cTime).time, parseDate("yyyy-MM-dd HH:mm:ss", b.cTime).time)
    }
}
