/*
 * Builds two clock-type picker dialogs. The FragmentActivity version lists five types and, on each
 * tap, shows or hides dialog sections by the tapped position, returning nothing. The BaseActivity
 * version preselects a row from integer, colours checked rows, and passes the chosen code to block
 * on submit. The BaseFragment version forwards to it and does nothing when the host activity is
 * not a BaseActivity.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.withRecyclerView

fun FragmentActivity.pickerClockType() {
    pickerTitle(R.layout.picker_clock_type) {
        val tech = findDialogView<View>(R.id.picker_item_tech_num)
        val artificer = findDialogView<View>(R.id.picker_item_artificer)
        val clockAdd = findDialogView<View>(R.id.picker_item_clock_add)
        val num = findDialogView<EditText>(R.id.picker_clock_num)
        withRecyclerView(
            adapterCreate(
                R.layout.item_clock_type,
                listOf("轮钟", "点钟", "Call钟", "选钟", "加钟").getTo()
            ) {
                onHasItem {
                    setText(R.id.item_clock_name, name)
                    setSelected(R.id.item_clock_name, checked)
                }
                onItemClick {
                    checkSingle()
                    // Position 0 shows only the tech section. Positions 1 to 4 cover every other
                    // row, so all of them show the artificer section, and position 4 also shows
                    // the clock-add section.
                    tech.visibility = if (position == 0) View.VISIBLE else View.GONE
                    artificer.visibility =
                        if (intArrayOf(1, 2, 3, 4).contains(position)) View.VISIBLE else View.GONE
                    clockAdd.visibility = if (position == 4) View.VISIBLE else View.GONE

                }
            }, findDialogView(com.mxkl.sass.R.id.picker_item_type_rv)
        )
    }
}
/**
 * 上钟类型
 * hasAll 是否需要 “全部” 选项
 */
fun BaseFragment.pickerClockType(hasAll: Boolean = true, integer: Int? = null, block: (Int) -> Unit) = (requireActivity() as? BaseActivity)?.pickerClockType(hasAll, integer, block)

fun BaseActivity.pickerClockType(hasAll: Boolean = true, integer: Int? = null, block: (Int) -> Unit) {
    pickerTitle(R.layout.simple_rv_vertical_loading, "上钟类型", getDp(267)) {
        val tmpData = (if (hasAll) listOf("全部", "轮钟", "点钟", "Call钟", "加钟", "选钟", "M钟") else listOf("轮钟", "点钟", "Call钟", "加钟", "选钟", "M钟")).getTo()
        // A null integer checks the first row, which is the all option when hasAll is true.
        if (integer==null){
            tmpData.firstOrNull()?.checked=true
        }else{
            tmpData.forEachIndexed { index, itemNameCheckable ->
                itemNameCheckable.checked= if (hasAll) (integer!=null && index==integer) else (index==integer-1) //全部选项
            }
        }

        withRecyclerView(adapterCreate(R.layout.picker_item_layout_org, tmpData) {
            onHasItem {
                setText(R.id.item_name, name.getOe())
                setTextColor(
                    R.id.item_name,
                    Color.parseColor(if (checked) "#3D31DE" else "#9B9B9B")
                )
                setBackgroundColor(
                    com.mxkl.sass.R.id.layout_content,
                    Color.parseColor(if (checked) "#F0EFFF" else "#FFFFFF")
                )
            }
            onItemClick {
                checkSingle()
            }
            onSubmitDismiss {
                // Reverses the preselection mapping: with hasAll false, a checked index 1 gives 2.
                // With no checked row, indexOf receives null and gives -1, so block gets -1 or 0.
                block.invoke(if (hasAll) data.indexOf(data.firstOrNull { it.checked }) else data.indexOf(data.firstOrNull { it.checked }) + 1)
            }
        }, findDialogView(com.mxkl.sass.R.id.simple_rv_vertical))
    }
}
