/*
 * Maps each technician to its code, which may be null.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.ui.model.TechnicianInfo

/**
 * 技师筛选 - 取技师编号
 */
internal object PickerTechCodeSelector : (TechnicianInfo) -> String? {
    override fun invoke(info: TechnicianInfo): String? {
        return info.code
    }
}
