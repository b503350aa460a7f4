/*
 * Orders consume favourite records by ascending time, via Kotlin's null-aware compareValues.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ConsumeFavModel

// 按时间排序
class ConsumeFavTimeComparator : Comparator<ConsumeFavModel> {
    override fun compare(a: ConsumeFavModel, b: ConsumeFavModel) = compareValues(a.time, b.time)
}
