/*
 * Opens the sex picker listing every PERSON_SEX label, preselected from the tab's current text,
 * and hands the choice to SexSelected.
 */
package com.torvivo.www.ui.fragment

import android.widget.TextView
import com.torvivo.www.ui.model.PERSON_SEX
import com.torvivo.www.utils.picker.pickerList

class SexPickerClick(private val fragment: TechManagerFragment) : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        pickerList(
            fragment,
            "性别",
            PERSON_SEX.map { (_, value) -> value }.getAll(),
            v.text.toString(),
            SexSelected(fragment)
        )

    }
}
