/*
 * Shows a dialog that loads technician levels from the network and lists them for single choice,
 * then on submit passes the checked entry to the caller's block, or null if none is checked.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.RetManagerTechModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.withRecyclerView

fun BaseActivity.pickerTechLevel(model: RetManagerTechModel? = null, isAll: Boolean = true,block: (RetManagerTechModel?) -> Unit) {
    pickerTitle(R.layout.simple_rv_vertical_loading, "选择技师等级", 267.getDp()) {
        sub(netClient.getTechLeveList(2)) {
            // When isAll is true, an entry with only a name and no id is put first, and choosing
            // it hands back that entry; a null result gives a list holding only that entry, or an
            // empty list.
            val tmpData = (if(isAll) listOf(RetManagerTechModel().apply { name="全部" }) else listOf()) + (retData ?: listOf())

            if(model == null) {
                tmpData.firstOrNull()?.checked = true
            }else{
                // Entries match by id alone, so a model missing from the list leaves nothing
                // checked.
                tmpData.forEach { item -> item.checked = item.id == model.id }
            }

            val rv = this@pickerTitle.findDialogView(com.mxkl.sass.R.id.simple_rv_vertical) as RecyclerView
            adapterCreate(R.layout.picker_item_layout_org, tmpData) {
                onHasItem {
                    setText(R.id.item_name, name.getOe())
                    setTextColor(R.id.item_name, Color.parseColor(if (checked) "#3D31DE" else "#9B9B9B"))
                    setBackgroundColor(com.mxkl.sass.R.id.layout_content, Color.parseColor(if (checked) "#F0EFFF" else "#FFFFFF"))
                }
                onItemClick {
                    checkSingle()
                }
                this@pickerTitle.onSubmitDismiss {
                    // The checked entry is read from the adapter's data at submit time, so taps
                    // made in the dialog count.
                    val tmp = data.firstOrNull { it.checked }
                    block(tmp)
                }
            }.withRecyclerView(rv)
        }
    }
}
