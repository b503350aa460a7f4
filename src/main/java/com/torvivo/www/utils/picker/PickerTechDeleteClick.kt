/*
 * Delete-button handler for one selected technician: removes it through its holder, then refreshes
 * the list.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.EasyHolder
import kotlin.jvm.internal.Ref

/**
 * 技师筛选 - 取消选择点击事件
 */
internal class PickerTechDeleteClick(private val holder: EasyHolder<TechnicianInfo>, private val info: TechnicianInfo, private val quickAdapter: Ref.ObjectRef<BaseQuickAdapter<TechnicianInfo, EasyHolder<TechnicianInfo>>>) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.removeItem(info)
        // The adapter is read from the shared reference at click time; if it is still unset, no
        // refresh happens.
        quickAdapter.element?.notifyDataSetChanged()
    }
}
