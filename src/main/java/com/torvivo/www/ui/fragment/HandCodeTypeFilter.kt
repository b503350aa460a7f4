/*
 * Keeps every card when the fragment has no type name or one named 全部; otherwise only cards whose
 * handCardTypeId equals its staffUseTypeId.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.HandCardInfo

class HandCodeTypeFilter(val fragment: HandCodeManagerFragment) : (HandCardInfo) -> Boolean {
    override fun invoke(p1: HandCardInfo): Boolean {
        val type = fragment.type
        return listOf("全部", null).contains(type?.name) || p1.handCardTypeId == type?.staffUseTypeId
    }
}
