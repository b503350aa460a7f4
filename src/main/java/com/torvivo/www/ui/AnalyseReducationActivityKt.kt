/*
 * Adds a search-type picker to AnalyseDeductionActivity. It opens a titled dialog listing four
 * search labels, preselects one from keyword, and reports the chosen label through block on
 * submit. Item taps go through checkSingle, and each row's colours follow its checked flag. The
 * submit callback reads whichever flags are set when the dialog is confirmed.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.picker.pickerTitle
import com.torvivo.www.utils.picker.to

fun AnalyseDeductionActivity.pickerSearchType(
    keyword:String? = null,
    block:(String?)->Unit)
{
    /*弹出筛选条件*/
    pickerTitle(R.layout.simple_rv_vertical,"搜索类型",267.dp){
        findDialogView<View>(com.mxkl.sass.R.id.layout_root).setBackgroundColor(Color.parseColor("#FFFFFF"))
        val tmpData = listOf("手机号","会员卡号","会员名称","流水号").to
        if(keyword==null){
            tmpData.firstOrNull()?.checked = true
        }else{
            tmpData.forEachIndexed { i,j-> j.checked=j.name==keyword}
        }
        adapterCreate(R.layout.picker_item_layout_org,tmpData){
            onHasItem {
                setText(R.id.item_name,name.oe)
                setTextColor(R.id.item_name,Color.parseColor(
                    if(checked) "#3D31DE" else "#9B9B9B"))
                setBackgroundColor(com.mxkl.sass.R.id.layout_content, Color.parseColor(
                    if(checked) "#F0EFFF" else "#FFFFFF"))
            }
            onItemClick {
                checkSingle()
            }
            this@pickerTitle.onSubmitDismiss {
                // Gives block the first checked name, or null if none is checked: an unmatched
                // keyword with no tap yields null.
                block(data.firstOrNull { it.checked }?.name)
            }
        }.withRecyclerView(findDialogView(com.mxkl.sass.R.id.simple_rv_vertical) as RecyclerView)
    }
}
