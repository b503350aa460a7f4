/*
 * Opens a status picker and preselects the TextView's current text. Its options are an
 * all-technicians entry followed by the distinct `getOe` values of each `postName`. A pick updates
 * the label and the shared `filterPost` holder, then reruns `update` on the full unfiltered list.
 */
package com.torvivo.www.utils.picker

import android.widget.TextView
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.getOe
import kotlin.jvm.internal.Ref

class PickerTechStatusFilter(
    private val pickerTech: BaseActivity,
    val originDataList: Ref.ObjectRef<List<TechnicianInfo>>,
    val filterPost: Ref.ObjectRef<String>,
    val update: (p: List<TechnicianInfo>) -> Unit,
) {
    operator fun invoke(
        onClick: TextView
    ) {
        (pickerTech).pickerList(
            "选择状态",
            listOf("全部技师").plus(originDataList.element.map {
                // The options come from `getOe` rather than the raw `postName`, so `filterPost`
                // stores that converted text.
                it.postName.getOe()
            }.distinct()),
            onClick.text.toString(),
        ) {
            onClick.setText(it)
            filterPost.element = it
            update(originDataList.element)
        }
    }
}
