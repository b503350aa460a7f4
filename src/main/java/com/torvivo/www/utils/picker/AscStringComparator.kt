/*
 * Orders nullable strings ascending, with null sorting before any non-null value.
 */
package com.torvivo.www.utils.picker

import java.util.Comparator

class AscStringComparator : Comparator<String> {
    override fun compare(o1: String?, o2: String?) = compareValues(o1, o2)
}
