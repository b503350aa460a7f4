/*
 * Keeps a technician whose post name equals the selected post; selecting "全部技师" lets every
 * technician through.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.ui.model.TechnicianInfo
import kotlin.jvm.internal.Ref

/**
 * 技师筛选 - 岗位筛选
 */
internal class PickerTechPostFilter(private val filterPost: Ref.ObjectRef<String>) : (TechnicianInfo) -> Boolean {
    override fun invoke(info: TechnicianInfo): Boolean {
        return listOf(info.postName, "全部技师").contains(filterPost.element)
    }
}
