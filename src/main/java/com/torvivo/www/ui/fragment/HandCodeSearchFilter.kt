/*
 * Keeps every card while the fragment's search text, after getOe, is empty; otherwise only cards
 * whose code contains it.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isEmpty

class HandCodeSearchFilter(val fragment: HandCodeManagerFragment) : (HandCardInfo) -> Boolean {
    override fun invoke(p1: HandCardInfo): Boolean {
        if (isEmpty(fragment.searchText.getOe())) {
            return true
        }
        // A null code never matches a non-empty search.
        return p1.code?.contains(fragment.searchText.getOe()) == true
    }

}
