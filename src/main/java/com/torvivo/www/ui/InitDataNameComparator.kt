/*
 * Sorts strings in natural ascending order via compareValues.
 */
package com.torvivo.www.ui

import kotlin.comparisons.compareValues

internal class InitDataNameComparator : Comparator<String> {
    override fun compare(a: String, b: String): Int = compareValues(a, b)
}
