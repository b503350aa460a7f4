/*
 * Same ascending order as the other comparator: nulls first, then natural String order.
 */
package com.torvivo.www.utils.picker

import java.util.Comparator

class AscStringComparatorAlt : Comparator<String> {
    override fun compare(o1: String?, o2: String?) = compareValues(o1, o2)
}
