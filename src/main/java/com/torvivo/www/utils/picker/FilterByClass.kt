/*
 * Keeps a technician when its class name equals the selected class, or when "全部班次" is selected,
 * letting everyone through.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.ui.model.TechnicianInfo
import kotlin.jvm.internal.Ref

/**
 * 技师筛选 - 班次筛选
 */
internal class FilterByClass(private val filterClass: Ref.ObjectRef<String>) : (TechnicianInfo) -> Boolean {
    override fun invoke(info: TechnicianInfo): Boolean {
        return listOf(info.className, "全部班次").contains(filterClass.element)
    }
}
