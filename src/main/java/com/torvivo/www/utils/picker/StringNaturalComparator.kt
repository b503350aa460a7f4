/*
 * Compares strings in plain, case-sensitive lexicographic order through compareValues.
 */
package com.torvivo.www.utils.picker

class StringNaturalComparator : Comparator<String> {

  override fun compare(a: String, b: String): Int {
    return compareValues(a, b)
  }
}
