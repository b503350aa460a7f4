/*
 * Shows a titled picker dialog that lists search conditions and reports the chosen name to the
 * callback when the dialog is submitted. The entry whose name equals initCheckedRole starts
 * checked, or the first entry when no role is given. The adapter redraws each row's text and
 * background colors from its checked flag.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.withRecyclerView

/**
 * 描述：选择条件，查找条件
 */
fun BaseActivity.pickerMemberCondition(initCheckedRole: String? = null, data: List<String>, block: (String?) -> Unit) {
    this.pickerTitle(R.layout.simple_rv_vertical, "查找方式", 267.dp) {
        findDialogView<View>(com.mxkl.sass.R.id.layout_root).setBackgroundColor(Color.parseColor("#FFFFFF"))

        val context = this.findDialogView<RecyclerView>(com.mxkl.sass.R.id.simple_rv_vertical)
        val tmpCondition = data.to
        if (initCheckedRole == null)
            // An empty list leaves nothing checked, so submitting passes null to the callback.
            tmpCondition.firstOrNull()?.checked = true
        else
            tmpCondition.forEach { role ->
                role.checked = role.name == initCheckedRole.toString()
            }

        adapterCreate(R.layout.picker_item_layout_org, tmpCondition) {
            onHasItem {
                setText(R.id.item_name, name.oe)
                setTextColor(R.id.item_name, Color.parseColor(if (checked) "#3D31DE" else "#9B9B9B"))
                setBackgroundColor(com.mxkl.sass.R.id.layout_content, Color.parseColor(if (checked) "#F0EFFF" else "#FFFFFF"))
            }
            onItemClick {
                checkSingle()
            }
            onSubmitDismiss {
                // Only the first checked entry's name is passed, and it is null when no entry is
                // checked.
                block(tmpCondition.firstOrNull { it.checked }?.name)
            }
        }.withRecyclerView(context)

    }
}
