/*
 * Keeps every card when the fragment has no area name or one named 全部; otherwise only cards whose
 * areaTypeId equals its areaId.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.HandCardInfo

class HandCodeAreaFilter(val fragment: HandCodeManagerFragment) : (HandCardInfo) -> Boolean {
    override fun invoke(p1: HandCardInfo): Boolean {
        val area = fragment.area
        return listOf("全部", null).contains(area?.areaName) || p1.areaTypeId == area?.areaId
    }

}
