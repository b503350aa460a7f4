/*
 * Forwards a response's technician list to the update callback, using an empty list when retData
 * is null.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.ResTechListModel
import com.torvivo.www.ui.model.TechnicianInfo

/**
 * 技师筛选 - 接口响应
 */
internal class PickerTechListResponse(private val update: (List<TechnicianInfo>) -> Unit) : (ResTechListModel) -> Unit {
    override fun invoke(it: ResTechListModel) {
        update(it.retData ?: listOf())
    }
}
