/*
 * Shows a dialog for choosing between a normal and an overtime work type, and reports the choice
 * to the caller's block as 1 for overtime and 0 otherwise. The fragment overload forwards to the
 * activity overload. The activity overload builds a two-item checkable list and marks the
 * preselected item. It highlights whichever item is checked, lets a click change the single
 * checked item, and maps the checked label to an int on submit.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import android.view.View
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.withRecyclerView

/**
 * If the host activity is not a BaseActivity, the safe cast yields null, so no dialog is shown and
 * block is never called.
 */
fun BaseFragment.pickerAddWork(selected:Int?=null,block: (type:Int) -> Unit) = (requireActivity() as? BaseActivity)?.run {
    pickerAddWork(selected, block)
}

/**
 * 选择是否加班
 */
fun BaseActivity.pickerAddWork(selected:Int?=null,block: (type:Int) -> Unit) {

        pickerTitle(R.layout.simple_rv_vertical,"改加班",180.getDp()) {
            findDialogView<View>(com.mxkl.sass.R.id.layout_root).setBackgroundColor(Color.parseColor("#FFFFFF"))

            val tmpData = listOf("正常","加班").getTo()

            // A null selected checks the first item; otherwise selected is matched by index, so an
            // index outside 0..1 leaves nothing checked.
            if(selected==null)
                tmpData.firstOrNull()?.checked=true
            else
                tmpData.forEachIndexed { index, itemNameCheckable ->
                    itemNameCheckable.checked = selected==index
                }

            adapterCreate(R.layout.picker_item_layout_org, tmpData) {
                onHasItem {
                    setText(R.id.item_name, name.getOe())
                    setTextColor(R.id.item_name, Color.parseColor(if (checked) "#3D31DE" else "#9B9B9B"))
                    setBackgroundColor(com.mxkl.sass.R.id.layout_content, Color.parseColor(if (checked) "#F0EFFF" else "#FFFFFF"))
                }
                onItemClick {
                    checkSingle()
                }
                onSubmitDismiss {
                    // The elvis binds tighter than ==, so a missing checked item compares "" and
                    // yields 0; for example, selected=1 submitted unchanged yields 1.
                    block(if( data.firstOrNull { it.checked }?.name?:""=="加班") 1 else 0)
                }
            }.withRecyclerView(findDialogView(com.mxkl.sass.R.id.simple_rv_vertical))
        }
}
