/*
 * Shows a titled dialog that lists the shifts loaded for a department and passes the checked entry
 * to the callback when the dialog is submitted. Once the list arrives, it can be prefixed with an
 * "all" entry and pre-checked from the given model. It is then bound into the dialog's recycler
 * view.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.RetClassicModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.withRecyclerView

fun BaseActivity.pickerClassic(
    deptId: Int = 1,
    model: RetClassicModel? = null,
    isAll: Boolean = true,
    block: (RetClassicModel?) -> Unit
) {
    pickerTitle(
        R.layout.simple_rv_vertical_loading,
        "选择班次",
        267.getDp()
    ) {
        sub(netClient.getClassicList(deptId)) {
            val data = mutableListOf<RetClassicModel>()
            // The synthetic "all" entry goes first, so it is the one preselected when no model is
            // given.
            if (isAll) {
                data.add(RetClassicModel().apply {
                    name = "全部"
                })
            }
            // A null response adds nothing, leaving only the "all" entry or an empty list.
            data.addAll(retData ?: listOf())
            if (model == null) {
                data.firstOrNull()?.checked = true
            } else {
                data.forEach { m ->
                    m.checked = m.name == model.name
                }
            }
            adapterCreate(R.layout.picker_item_layout_org, data) {
                onHasItem {
                    setText(R.id.item_name, name.getOe())
                    setTextColor(R.id.item_name, Color.parseColor(if (checked) "#3D31DE" else "#9B9B9B"))
                    setBackgroundColor(
                        com.mxkl.sass.R.id.layout_content,
                        Color.parseColor(if (checked) "#F0EFFF" else "#FFFFFF")
                    )
                }
                onItemClick {
                    checkSingle()
                }
                // Hand the checked entry (or null if none) back when the picker is confirmed
                this@pickerTitle.onSubmitDismiss {
                    block(this@adapterCreate.data.firstOrNull { it.checked })
                }
            }.withRecyclerView(
                this@pickerTitle.findDialogView<RecyclerView>(com.mxkl.sass.R.id.simple_rv_vertical)
            )
        }
    }
}
