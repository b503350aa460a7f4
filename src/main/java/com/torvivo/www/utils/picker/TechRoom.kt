/*
 * Shows a titled picker dialog of technician rooms loaded through netClient, optionally led by an
 * "all" row, and passes the checked row to block when the dialog is submitted and dismissed. The
 * rows, and the row checked at first, are set up only after the request returns; clicks go through
 * checkSingle.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.RetManagerTechModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.withRecyclerView

//选择技师房
fun BaseActivity.pickerTechRoom(
    model: RetManagerTechModel? = null,
    isAll: Boolean = true,
    block: (RetManagerTechModel?) -> Unit
) {
    pickerTitle(this, R.layout.simple_rv_vertical_loading, "选择技师房", 267.dp) {
        sub(netClient.getTechRoomList()) {
            // With isAll true and three rooms returned, there are four rows, "全部" first; a null
            // retData leaves only that row.
            val tmpData = (if (isAll)
                listOf(
                    RetManagerTechModel().apply {
                        name = "全部"
                    })
            else emptyList()) + (retData ?: emptyList())
            if (model == null) {
                //默认选中第一个
                tmpData.firstOrNull()?.run {
                    checked = true
                }
            } else {
                // Checks rows whose id equals model.id; if none match, nothing starts checked.
                tmpData.forEach { item ->
                    item.checked = item.id == model.id
                }
            }
            adapterCreate(R.layout.picker_item_layout_org, tmpData) {
                onHasItem {
                    setText(R.id.item_name, name.oe)
                    // Checked rows get purple text on a pale tint, the others grey on white.
                    setTextColor(
                        R.id.item_name,
                        Color.parseColor(if (checked) "#3D31DE" else "#9B9B9B")
                    )
                    setBackgroundColor(
                        com.mxkl.sass.R.id.layout_content,
                        Color.parseColor(if (checked) "#F0EFFF" else "#FFFFFF")
                    )
                }
                //item点击
                onItemClick {
                    checkSingle()
                }
                //弹窗关闭时触发
                onSubmitDismiss {
                    // Passes the first checked row, or null when no row is checked.
                    block(
                        data.firstOrNull { it.checked }
                    )
                }
            }.withRecyclerView(this@pickerTitle.findDialogView<RecyclerView>(com.mxkl.sass.R.id.simple_rv_vertical))
        }
    }

}
