/*
 * Two extension functions on AnalyseConsumeActivity each open a titled picker dialog with a
 * single-choice list, one for bill state and one for search type. Each builds its items with getTo
 * and preselects the entry whose name equals s, or the first entry when s is null. Checked rows
 * are drawn in the highlight colors, and checkSingle on click keeps one row checked. On submit,
 * the checked choice goes to the callback.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.picker.getTo
import com.torvivo.www.utils.picker.pickerTitle

/**
 * block receives a code and label pair: 正常 gives 0 and 反结 gives 1. 全部, or no checked item, gives
 * null.
 */
fun AnalyseConsumeActivity.pickerBillState(s: String? = null, block: (Pair<Int, String>?) -> Unit) {
    pickerTitle(R.layout.simple_rv_vertical, "账单状态", 220.dp) {
        findDialogView<View>(com.mxkl.sass.R.id.layout_root).setBackgroundColor(Color.parseColor("#FFFFFF"))
        val data = getTo(
            listOf(
                "全部", "正常", "反结"
            )
        )
        if (s == null) {
            data.firstOrNull()?.checked = true
        } else {
            // A name that is not in the list leaves every item unchecked, so submitting without a
            // click reaches the else branch and passes null.
            data.forEachIndexed { _, item -> item.checked = item.name == s }
        }
        val adapter = adapterCreate(R.layout.picker_item_layout_org, data) {
            onHasItem {
                setText(R.id.item_name, name.oe)
                setTextColor(R.id.item_name, Color.parseColor(if (checked) "#3D31DE" else "#9B9B9B"))
                setBackgroundColor(
                    com.mxkl.sass.R.id.layout_content,
                    Color.parseColor(
                        if (checked) "#F0EFFF" else "#FFFFFF"
                    )
                )
            }
            onItemClick { checkSingle() }
            onSubmitDismiss {
                // "全部" maps to null, i.e. no state filter
                val pair = when (this@adapterCreate.data.firstOrNull { it.checked }?.name) {
                    "正常" -> 0 to "正常"
                    "反结" -> 1 to "反结"
                    else -> null
                }
                block(pair)
            }
        }
        adapter.withRecyclerView(findDialogView<RecyclerView>(com.mxkl.sass.R.id.simple_rv_vertical))
    }
}


fun AnalyseConsumeActivity.pickerSearchType(s: String? = null, block: (String?) -> Unit) {
    pickerTitle(R.layout.simple_rv_vertical, "搜索类型", 267.dp) {
        findDialogView<View>(com.mxkl.sass.R.id.layout_root).setBackgroundColor(Color.parseColor("#FFFFFF"))
        // The 手牌号 option is listed only when isHandPlate() is true. Otherwise the list has five
        // entries, and an s of 手牌号 preselects nothing.
        val data = getTo(
            if (this@pickerSearchType.isHandPlate()) listOf("房间号", "流水号", "结账人", "会员卡号", "手牌号", "开单人") else listOf(
                "房间号",
                "流水号",
                "结账人",
                "会员卡号",
                "开单人"
            )
        )
        if (s == null) {
            data.firstOrNull()?.checked = true
        } else {
            data.forEachIndexed { _, item -> item.checked = item.name == s }
        }
        val adapter = adapterCreate(R.layout.picker_item_layout_org, data) {
            onHasItem {
                setText(R.id.item_name, name.oe)
                setTextColor(R.id.item_name, Color.parseColor(if (checked) "#3D31DE" else "#9B9B9B"))
                setBackgroundColor(
                    com.mxkl.sass.R.id.layout_content,
                    Color.parseColor(
                        if (checked) "#F0EFFF" else "#FFFFFF"
                    )
                )
            }
            onItemClick { checkSingle() }
            onSubmitDismiss {
                // Passes the label itself rather than a code. It is null only when no item is
                // checked, for example after an unmatched s with no click.
                block(this@adapterCreate.data.firstOrNull { it.checked }?.name)
            }
        }
        adapter.withRecyclerView(findDialogView<RecyclerView>(com.mxkl.sass.R.id.simple_rv_vertical))
    }
}
