/*
 * Holder setup for the selected-technician adapter: registers PickerTechHasItemBinder through
 * onHasItem, handing it the shared adapter reference its delete click later refreshes.
 */
package com.torvivo.www.utils.picker

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.EasyHolder
import kotlin.jvm.internal.Ref

/**
 * 技师筛选 - 渲染适配器
 */
internal class PickerTechSelectedAdapterCreate(private val quickAdapter: Ref.ObjectRef<BaseQuickAdapter<TechnicianInfo, EasyHolder<TechnicianInfo>>>) : (EasyHolder<TechnicianInfo>) -> Unit {
    override fun invoke(holder: EasyHolder<TechnicianInfo>) {
        holder.onHasItem(PickerTechHasItemBinder(holder, quickAdapter))
    }
}
