/*
 * Predicate that keeps a technician when the fragment's search text, after getOe, is empty or is
 * contained in the technician's code.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.getOe

class CodeSearchFilter(private val fragment: TechManagerFragment) :
    (TechnicianInfo) -> Boolean {
    override fun invoke(i: TechnicianInfo): Boolean =
        fragment.searchText.getOe().isEmpty() ||
                i.code.getOe().contains(fragment.searchText.getOe())

}
