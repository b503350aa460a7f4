/*
 * Binds each organization row: the name is shown with colors and background chosen by its checked
 * flag, and a row click calls checkSingle. A submit-dismiss callback on the picker passes the
 * chosen organization to block.
 */
package com.torvivo.www.repository

import android.graphics.Color
import com.torvivo.www.net.model.RetOrgModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.picker.PickerModel

/**
 * 绑定
 */
class OrgListItemBinder(
    private val pickerTitle: PickerModel,
    private val block: (RetOrgModel?) -> Unit
) : (EasyHolder<RetOrgModel>) -> Unit {
    override fun invoke(holder: EasyHolder<RetOrgModel>) {
        // 数据实体
        holder.onHasItem { item ->
            holder.setText(com.torvivo.www.R.id.item_name, item.orgName)
            // 选中颜色
            holder.setTextColor(com.torvivo.www.R.id.item_name, if (item.checked) Color.parseColor("#3D31DE") else Color.parseColor("#9B9B9B"))
            // 选中背景
            holder.setBackgroundColor(com.mxkl.sass.R.id.layout_content, if (item.checked) Color.parseColor("#F0EFFF") else Color.parseColor("#FFFFFF"))
        }
        // 事件点击
        // 单选
        holder.onItemClick {
            checkSingle()
        }

        // 关闭监听 PickerModel
        pickerTitle.onSubmitDismiss {
            // The lookup runs when the dialog is submitted and dismissed, not at bind time, and
            // passes null when no entry is checked.
            block(holder.data.firstOrNull { it.checked })
        }
    }
}
