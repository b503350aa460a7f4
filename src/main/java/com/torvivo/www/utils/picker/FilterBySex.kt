/*
 * Keeps a technician whose sex name equals the selected value; selecting "男女不限" passes every
 * technician regardless of sex.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.ui.model.TechnicianInfo
import kotlin.jvm.internal.Ref

/**
 * 技师筛选 - 性别筛选
 */
internal class FilterBySex(private val filterSex: Ref.ObjectRef<String>) : (TechnicianInfo) -> Boolean {
    override fun invoke(info: TechnicianInfo): Boolean {
        return listOf(info.sexName, "男女不限").contains(filterSex.element)
    }
}
