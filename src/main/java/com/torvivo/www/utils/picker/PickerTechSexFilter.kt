/*
 * Opens a sex picker and preselects the TextView's current text. Its options are a no-limit entry
 * followed by the technicians' sex names. A pick updates the label and the shared `filterSex`
 * holder, then reruns `update` on the full original list.
 */
package com.torvivo.www.utils.picker

import android.widget.TextView
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.TechnicianInfo
import kotlin.jvm.internal.Ref

class PickerTechSexFilter(
    private val pickerTech: BaseActivity,
    val originDataList: Ref.ObjectRef<List<TechnicianInfo>>,
    val filterSex: Ref.ObjectRef<String>,
    val update: (p: List<TechnicianInfo>) -> Unit,
) {
    operator fun invoke(
        onClick: TextView
    ) {
        (pickerTech).pickerList(
            "选择性别",
            listOf("男女不限").plus(originDataList.element.map {
                // The distinct call lists each name once: ten technicians sharing two sex names
                // give three options.
                it.sexName
            }.distinct()),
            onClick.text.toString(),
        ) {
            onClick.setText(it)
            filterSex.element = it
            update(originDataList.element)
        }
    }
}
