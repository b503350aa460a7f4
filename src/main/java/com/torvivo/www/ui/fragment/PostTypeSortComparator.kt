/*
 * Orders pairs by the technician's postTypeSort through compareValues, which puts null first,
 * ignoring the second element.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.TechnicianInfo

class PostTypeSortComparator<T> : Comparator<Pair<TechnicianInfo, T>> {
    override fun compare(a: Pair<TechnicianInfo, T>, b: Pair<TechnicianInfo, T>): Int {
        return compareValues(a.first.postTypeSort, b.first.postTypeSort)
    }
}
