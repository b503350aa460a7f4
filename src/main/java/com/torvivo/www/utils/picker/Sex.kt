/*
 * Shows a single-choice gender picker in a titled dialog and reports the choice to the callback as
 * an index (0, 1 or 2) or null. The fragment variant forwards to the activity variant through its
 * host activity, and it does nothing if that host is not a BaseActivity. The activity variant
 * marks one row as checked and binds the rows to the dialog's list. On submit, it maps the checked
 * row's text back to an index.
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
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.withRecyclerView

//选择性别
fun BaseFragment.pickerSex(
    selected:Int? = null,//0 女,1 男 2 不限
    dataList: List<String> = listOf("女","男","不限"),
    block:(Int?)-> Unit
) = (requireActivity() as? BaseActivity)?.pickerSex(selected,dataList, block)
//选择性别
fun BaseActivity.pickerSex(
    selected:Int? = null,//0 女,1 男 2 不限
    dataList: List<String> = listOf("女","男","不限"),
    block:(Int?)-> Unit
){
    pickerTitle(R.layout.simple_rv_vertical,"选择性别", 267.dp){
        findDialogView<View>(com.mxkl.sass.R.id.layout_root).setBackgroundColor(Color.parseColor("#FFFFFF"))
        //数据
        val tmpData = dataList.to
        if (selected==null) {
            // With no preselection the first row starts checked, so submitting without a tap gives
            // 0 with the default list.
            tmpData.firstOrNull()?.checked = true
        } else {
            tmpData.forEachIndexed { index, item ->
                item.checked = selected != null && index == selected
            }
        }
        //适配器
        withRecyclerView(
            adapterCreate(
                R.layout.picker_item_layout_org,
                tmpData
            ) {
                onHasItem {
                    setText(R.id.item_name,name.oe)
                    setTextColor(R.id.item_name, Color.parseColor(if (checked) "#3D31DE" else "#9B9B9B"))
                    setBackgroundColor(com.mxkl.sass.R.id.layout_content,Color.parseColor(if (checked) "#F0EFFF" else "#FFFFFF"))
                }
                onItemClick {
                    checkSingle()
                }
                this@pickerTitle.onSubmitDismiss {
                    // The index comes from the checked row's text, not its position, so a custom
                    // dataList with other labels yields null; with the default list and "男"
                    // checked it yields 1, and no checked row also yields null.
                    val position = data.firstOrNull{ it.checked }?.name?.let {
                        when(it){
                            "女" -> 0
                            "男" -> 1
                            "不限" -> 2
                            else -> null
                        }
                    }
                    block(position)
                }
            },
            findDialogView(com.mxkl.sass.R.id.simple_rv_vertical) as RecyclerView
        )
    }
}
