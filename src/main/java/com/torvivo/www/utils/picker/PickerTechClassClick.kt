package com.torvivo.www.utils.picker

import android.widget.TextView
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.oe
import kotlin.jvm.internal.Ref

/**
 * 技师筛选 - 选择班次点击事件
 */
internal class PickerTechClassClick(private val baseActivity: BaseActivity, private val originDataList: Ref.ObjectRef<List<TechnicianInfo>>, private val filterClass: Ref.ObjectRef<String>, private val update: (List<TechnicianInfo>) -> Unit) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        // "全部班次" is always the first option and passes every technician in FilterByClass;
        // distinct keeps one entry per class name.
        baseActivity.pickerList("选择班次", listOf("全部班次") + originDataList.element.map { tech -> tech.className.oe }.distinct(), it.text.toString(), PickerTechClassSelected(it, filterClass, update, originDataList))
    }
}
