package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.HandCardInfo

// Orders hand cards by state, highest first.
class HandCodeStateComparator<T : Any> : Comparator<T> {
    override fun compare(item0: T, item1: T): Int {
        // Either cast throws for items that are not HandCardInfo.
        item0 as HandCardInfo
        item1 as HandCardInfo
        // The arguments are swapped, which makes the sort descending.
        return compareValues(item1.handCardState, item0.handCardState)
    }
}
