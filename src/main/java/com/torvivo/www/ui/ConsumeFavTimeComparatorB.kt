/*
 * Orders consume favourite records by ascending time, the same ordering as
 * ConsumeFavTimeComparator.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ConsumeFavModel

class ConsumeFavTimeComparatorB : Comparator<ConsumeFavModel> {
    override fun compare(a: ConsumeFavModel, b: ConsumeFavModel) = compareValues(a.time, b.time)
}
