/*
 * Keeps every card when the fragment's status is 0 or null; for any other status, only cards whose
 * handCardState equals it.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.HandCardInfo

class HandCodeStatusFilter(val fragment: HandCodeManagerFragment) : (HandCardInfo) -> Boolean {
    override fun invoke(p1: HandCardInfo): Boolean {
        return if (!listOf(0, null).contains(fragment.status)) {
            p1.handCardState == fragment.status
        } else {
            true
        }
    }

}
