/*
 * Orders strings by their natural compareTo order, so "10" sorts before "9".
 */
package com.torvivo.www.ui

/**
 * 按字符串升序排序
 */
class StringComparator : Comparator<String> {

    override fun compare(o1: String, o2: String): Int {
        return compareValues(o1, o2)
    }
}
