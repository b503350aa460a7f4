/*
 * Shows a titled dialog of reset-time labels, preselects one, and on submit passes both the chosen
 * label and its minute count to block. The labels go through getTo, are matched against s by exact
 * text, and are recoloured by their checked flag.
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
 * Returns null and shows nothing when the host activity is not a BaseActivity, so block is not
 * called.
 */
fun BaseFragment.pickerRestTime(
    s: String? = null,
    dataList: List<String> = listOf("上班前30分钟", "上班前60分钟", "上班前90分钟", "上班前120分钟", "上班前180分钟", "上班前240分钟"),
    block: (mName: String?, mData: Int?) -> Unit
) = (requireActivity() as? BaseActivity)?.pickerRestTime(s, dataList, block)

fun BaseActivity.pickerRestTime(
    s: String? = null,
    dataList: List<String> = listOf("上班前30分钟", "上班前60分钟", "上班前90分钟", "上班前120分钟", "上班前180分钟", "上班前240分钟"),
    block: (mName: String?, mData: Int?) -> Unit
) {
    pickerTitle(R.layout.simple_rv_vertical, "请选择打卡重置时间", getDp(267)) {
        findDialogView<View>(com.mxkl.sass.R.id.layout_root).setBackgroundColor(Color.parseColor("#FFFFFF"))
        val mList = dataList.getTo()
        // A null s checks the first label. Otherwise only a row whose name equals s exactly is
        // checked, so an unknown s leaves all rows unchecked.
        if (s == null) {
            mList.firstOrNull()?.checked = true
        } else {
            mList.forEach {
                it.checked = it.name == s
            }
        }
        adapterCreate(R.layout.picker_item_layout_org, mList) {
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
                // Reads the checked row from the adapter's data and gives null when no row is
                // checked.
                val mName = data.firstOrNull { it.checked }?.name
                // Minutes before work for the selected label, null for any other text
                val mData: Int? = when (mName) {
                    "上班前30分钟" -> 30
                    "上班前60分钟" -> 60
                    "上班前90分钟" -> 90
                    "上班前120分钟" -> 120
                    "上班前180分钟" -> 180
                    "上班前240分钟" -> 240
                    else -> null
                }
                // A label passed in a custom dataList still comes back as mName, but mData is null
                // because only the six default texts map to minutes.
                block.invoke(mName, mData)
            }
        }.withRecyclerView(findDialogView(com.mxkl.sass.R.id.simple_rv_vertical) as RecyclerView)
    }
}
