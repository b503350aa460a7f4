/*
 * Opens the status picker over PERSON_STATUS labels, preselected from the tab text, and hands the
 * choice to StatusSelected.
 */
package com.torvivo.www.ui.fragment

import android.widget.TextView
import com.torvivo.www.ui.model.PERSON_STATUS
import com.torvivo.www.utils.picker.pickerList

class StatusPickerClick(private val fragment: TechManagerFragment) : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        // The labels 点钟, 退钟 and 离职 are filtered out, so they can never be picked.
        pickerList(
            fragment,
            "状态",
            PERSON_STATUS.filter { (_, value) -> value !in listOf("点钟", "退钟", "离职") }
                .map { (_, value) -> value }
                .getAll(),
            v.text.toString(),
            StatusSelected(fragment)
        )
    }
}
