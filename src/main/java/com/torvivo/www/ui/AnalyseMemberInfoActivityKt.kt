/*
 * Shows a picker dialog with three search types, marks one as checked, and on submit hands the
 * caller the checked option's key and name. The checked row is found by its position in the list,
 * and that position picks the key from keys, so the option list and keys must stay in the same
 * order. Item clicks call checkSingle.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.view.View
import com.torvivo.www.R
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.picker.ItemNameCheckable
import com.torvivo.www.utils.picker.getTo
import com.torvivo.www.utils.picker.pickerTitle
import com.torvivo.www.utils.withRecyclerView

/**
 * 选择搜索类型
 *
 * */
fun AnalyseMemberInfoActivity.pickerSearchType(default: String? = null, block: (Pair<Int, String>) -> Unit) {
    pickerTitle(this, R.layout.simple_rv_vertical, "搜索类型", getDp(267)) {
        findDialogView<View>(com.mxkl.sass.R.id.layout_root)
            .setBackgroundColor(Color.parseColor("#FFFFFF"))
        // A new option needs a key at the same position in keys.
        val tmpData = listOf("手机/姓名", "卡号", "开卡人工号").getTo()
        // The request's Key for each option; the screen starts on 2, the first option.
        val keys = listOf(2, 3, 4)
        // A default that matches no name leaves every item unchecked, so submit then passes
        // nothing to block.
        if (default == null) tmpData.firstOrNull()?.checked = true
        else tmpData.forEachIndexed { _, item -> item.checked = item.name == default }
        adapterCreate<ItemNameCheckable>(R.layout.picker_item_layout_org, tmpData) {
            onHasItem {
                // The shown text goes through getOe, but default is compared with the raw name.
                setText(R.id.item_name, name.getOe())
                setTextColor(
                    R.id.item_name,
                    Color.parseColor(if (checked) "#3D31DE" else "#9B9B9B")
                )
                // The checked flag sets both the text colour above and the row background here.
                setBackgroundColor(
                    com.mxkl.sass.R.id.layout_content,
                    Color.parseColor(if (checked) "#F0EFFF" else "#FFFFFF")
                )
            }
            onItemClick { checkSingle() }
            // Passes back the key and name of the checked option; nothing when none is checked.
            onSubmitDismiss { data.indexOfFirst { it.checked }.takeIf { it >= 0 }?.let { block(keys[it] to data[it].name) } }
        }.withRecyclerView(findDialogView(com.mxkl.sass.R.id.simple_rv_vertical))
    }
}
