/*
 * Shows a titled dialog listing the given strings as rows, marks a starting row, and on submit
 * returns the checked row's name parsed as an Int. Row text and colours follow each item's checked
 * flag.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.withRecyclerView

/**
 * If the host activity is not a BaseActivity, the safe cast gives null, no dialog opens and block
 * is never called.
 */
fun BaseFragment.pickerPriority(
    integer: Int? = null,
    data: List<String>,
    block: (priority: Int?) -> Unit
) = (requireActivity() as? BaseActivity)?.pickerPriority(integer, data, block)

fun BaseActivity.pickerPriority(
    integer: Int? = null,
    data: List<String>,
    block: (priority: Int?) -> Unit
) {
    pickerTitle(R.layout.simple_rv_vertical, "等位顺序", getDp(267)) {
        findDialogView<View>(com.mxkl.sass.R.id.layout_root).setBackgroundColor(Color.parseColor("#FFFFFF"))
        var tmpData = data.getTo()
        // With no preset, the first row starts checked. An empty list leaves nothing checked.
        if (integer == null) {
            tmpData.firstOrNull()?.checked = true
        } else {
            // Names are compared as text, so integer 3 checks only a row named "3". If no row
            // matches, every row starts unchecked.
            tmpData.forEachIndexed { _, s ->
                s.checked = s.name == integer.toString()
            }
        }
        adapterCreate(R.layout.picker_item_layout_org, tmpData) {
            onHasItem {
                setText(R.id.item_name, name.getOe())
                setTextColor(
                    R.id.item_name, Color.parseColor(
                        if (checked) "#3D31DE" else "#9B9B9B"
                    )
                )
                setBackgroundColor(
                    com.mxkl.sass.R.id.layout_content, Color.parseColor(
                        if (checked) "#F0EFFF" else "#FFFFFF"
                    )
                )
            }
            onItemClick { checkSingle() }
            onSubmitDismiss {
                // Gives null when nothing is checked or the name is not a whole number: "3" gives
                // 3, but "A" gives null.
                block.invoke(
                    tmpData.firstOrNull { it.checked }?.name?.toIntOrNull()
                )
            }
        }.withRecyclerView(findDialogView(com.mxkl.sass.R.id.simple_rv_vertical) as RecyclerView)
    }
}
