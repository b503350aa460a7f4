/*
 * Binds one clock-type option row in a picker, outlining and recoloring it when its id matches the
 * shared ItemModel's clock type. A click writes the option id into that model, resets its
 * technician and sex fields, and reloads the outer adapter from dataList so the other rows rebind
 * against the changed model.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.ItemModel
import com.torvivo.www.utils.EasyHolder
import kotlin.jvm.internal.Ref
import com.mxkl.sass.R as SassR

internal class ClockTypeAdapterCreate(
    private val model: ItemModel,
    private val outAdapter: Ref.ObjectRef<BaseQuickAdapter<ItemModel, EasyHolder<ItemModel>>?>,
    private val dataList: List<ItemModel>
) : (EasyHolder<Pair<Int, String>>) -> Unit {

    override fun invoke(holder: EasyHolder<Pair<Int, String>>) {
        // 绑定选项，高亮当前选中的类型
        holder.onHasItem {
            // Each option is a Pair of id (first) and label (second); while clockType is null it
            // counts as 1, so only the option whose id is 1 is highlighted.
            val select = (model.clockType ?: 1) == first
            (holder.getView<View>(R.id.layout_name) as ShadowLayout).setStrokeColor(if (select) Color.parseColor("#CFCBFF") else 0)
            holder.setBackgroundColor(SassR.id.text_name, if (select) Color.parseColor("#F1F0FF") else Color.parseColor("#EEEEEE"))
            holder.setText(SassR.id.text_name, second)
            holder.setTextColor(SassR.id.text_name, if (select) Color.parseColor("#4F4A96") else Color.parseColor("#9B9B9B"))
        }
        // 布局点击
        holder.onItemClick {
            // 切换类型后清空已选技师和性别
            model.clockType = item.first
            model.techId = null
            model.techCode = null
            model.techName = null
            model.sex = null
            // A new ArrayList copy of dataList is passed rather than dataList itself; if
            // outAdapter.element is still null, the model changes but nothing is redrawn.
            outAdapter.element?.setNewInstance(ArrayList<ItemModel>().apply {
                addAll(dataList)
            })
        }
    }
}
