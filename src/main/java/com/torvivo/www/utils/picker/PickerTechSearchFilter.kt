/*
 * Filters technicians by search text: a null search passes everyone, otherwise the id, code or
 * name must contain it.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.ui.model.TechnicianInfo
import kotlin.jvm.internal.Ref

/**
 * 技师筛选 - 搜索框
 */
internal class PickerTechSearchFilter(private val search: Ref.ObjectRef<String?>) : (TechnicianInfo) -> Boolean {
    override fun invoke(info: TechnicianInfo): Boolean {
        val searchTemp = search.element ?: return true
        // Matching is case-sensitive.
        return info.id?.contains(searchTemp) == true || info.code?.contains(searchTemp) == true || info.name?.contains(searchTemp) == true
    }
}
