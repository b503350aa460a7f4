/*
 * Binds one sex option row, highlighting it when its id matches the model's sex, with the same
 * colors and layout as the clock-type picker. A click stores the option's id in the model and
 * reloads the outer adapter from a copy of dataList; unlike the clock-type click, no other model
 * fields are cleared.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.ItemModel
import com.torvivo.www.net.model.getSysOrgSet
import com.torvivo.www.utils.EasyHolder
import kotlin.jvm.internal.Ref
import com.mxkl.sass.R as SassR

internal class SexAdapterCreate(
    private val model: ItemModel,
    private val outAdapter: Ref.ObjectRef<BaseQuickAdapter<ItemModel, EasyHolder<ItemModel>>?>,
    private val dataList: List<ItemModel>
) : (EasyHolder<Pair<Int, String>>) -> Unit {

    override fun invoke(holder: EasyHolder<Pair<Int, String>>) {
        // 绑定选项，未选择时使用机构默认性别
        holder.onHasItem {
            // The fallback is the model's sex, then the organization setting's defaultSex, then 2;
            // for example, with both unset, only the option with id 2 is highlighted.
            val select = (model.sex ?: (getSysOrgSet()?.defaultSex ?: 2)) == first
            (holder.getView<View>(R.id.layout_name) as ShadowLayout).setStrokeColor(if (select) Color.parseColor("#CFCBFF") else 0)
            holder.setBackgroundColor(SassR.id.text_name, if (select) Color.parseColor("#F1F0FF") else Color.parseColor("#EEEEEE"))
            holder.setText(SassR.id.text_name, second)
            holder.setTextColor(SassR.id.text_name, if (select) Color.parseColor("#4F4A96") else Color.parseColor("#9B9B9B"))
        }
        // 布局点击
        holder.onItemClick {
            model.sex = item.first
            // When outAdapter.element is null, the new sex is stored but no list refresh happens.
            outAdapter.element?.setNewInstance(ArrayList<ItemModel>().apply {
                addAll(dataList)
            })
        }
    }
}
