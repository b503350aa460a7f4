/*
 * Orders values by converting each one to Number and then to Int, so any other type fails.
 */
package com.torvivo.www.ui

import kotlin.comparisons.compareValues

class LoadDataComparator : Comparator<Any> {
    override fun compare(p1: Any, p2: Any): Int {
        return compareValues((p1 as Number).toInt(), (p2 as Number).toInt())
    }
}
