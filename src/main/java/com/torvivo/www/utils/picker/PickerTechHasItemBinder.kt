/*
 * Binds a selected technician's row: shows its code and name and wires the delete button to remove
 * that same technician.
 */
package com.torvivo.www.utils.picker

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.EasyHolder
import kotlin.jvm.internal.Ref

/**
 * 技师筛选 - 渲染已选技师列表
 */
internal class PickerTechHasItemBinder(private val holder: EasyHolder<TechnicianInfo>, private val quickAdapter: Ref.ObjectRef<BaseQuickAdapter<TechnicianInfo, EasyHolder<TechnicianInfo>>>) : (TechnicianInfo) -> Unit {
    override fun invoke(info: TechnicianInfo) {
        // For code "A12" and name "Li" the row reads "(A12)Li"; a null code or name prints as
        // "null".
        holder.setText(R.id.item_artificer_name, "(%s)%s".format(info.code, info.name))
        holder.setClick(R.id.item_artificer_delete, PickerTechDeleteClick(holder, info, quickAdapter))
    }
}
