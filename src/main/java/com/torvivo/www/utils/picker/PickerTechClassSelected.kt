/*
 * Handles a class picked from the picker: it shows the choice on the TextView and stores it in the
 * shared `filterClass` holder. It then reruns `update` on the full unfiltered list, so every
 * filter is applied again.
 */
package com.torvivo.www.utils.picker

import android.widget.TextView
import com.torvivo.www.ui.model.TechnicianInfo
import kotlin.jvm.internal.Ref

class PickerTechClassSelected(
    val onClick: TextView,
    val filterClass: Ref.ObjectRef<String>,
    val update: (p: List<TechnicianInfo>) -> Unit,
    val originDataList: Ref.ObjectRef<List<TechnicianInfo>>,
) : (String) -> Unit {
    override fun invoke(
        it: String,
    ) {
        onClick.setText(it)
        filterClass.element = it
        update(originDataList.element)
    }
}
