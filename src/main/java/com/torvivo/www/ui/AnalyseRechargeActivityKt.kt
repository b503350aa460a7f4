/*
 * Adds two picker dialogs to AnalyseRechargeActivity. Each opens a titled dialog through
 * pickerTitle, keeps the user's choice in local state while the dialog is open, and passes it to
 * the caller's block only inside onSubmitDismiss. pickerSearchType offers one choice among five
 * labels in a RecyclerView. pickerFilter offers two separate three-way choices, recharge kind and
 * bill state, shown as ShadowLayout views marked through isSelected.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.picker.ItemNameCheckable
import com.torvivo.www.utils.picker.getTo
import com.torvivo.www.utils.picker.pickerTitle
import com.torvivo.www.utils.withRecyclerView

/**
 * Calls block with the name of the checked label, or null when no label is checked at submit.
 */
fun AnalyseRechargeActivity.pickerSearchType(defaultType: String? = null, block:(type:String?)->Unit) {
    pickerTitle(R.layout.simple_rv_vertical, "搜索类型", 267.dp) {
        findDialogView<View>(com.mxkl.sass.R.id.layout_root).setBackgroundColor(Color.parseColor("#FFFFFF"))
        var tmpData = listOf("卡号", "姓名", "手机", "充值单号", "推荐人工号")
            .getTo()
        val selectedType = defaultType
        // With no default, the first label starts checked. With a default that matches no label,
        // every item is set unchecked, so submitting without a tap gives null.
        if(selectedType == null) {
            tmpData.firstOrNull()?.apply { checked = true }
        } else {
            tmpData.forEachIndexed { index, j ->
                j.checked = j.name == selectedType
            }
        }
        var adapter = adapterCreate<ItemNameCheckable>(R.layout.picker_item_layout_org, tmpData) {
            onHasItem {
                setText(R.id.item_name, name.getOe())
                // Colours come from each item's checked flag, so the row look follows the data
                // list rather than separate view state.
                setTextColor(R.id.item_name, Color.parseColor(if(checked) "#3D31DE" else "#9B9B9B"))
                setBackgroundColor(com.mxkl.sass.R.id.layout_content, Color.parseColor(if(checked) "#F0EFFF" else "#FFFFFF"))
            }
            onItemClick {
                checkSingle()
            }
            onSubmitDismiss {
                // Takes the first checked item. If none is checked, block receives null.
                var checked = data.firstOrNull { it.checked }
                block(checked?.name)
            }
        }
        adapter.withRecyclerView(findDialogView<RecyclerView>(com.mxkl.sass.R.id.simple_rv_vertical))
    }
}

/**
 * Calls block with the two selections as held at submit: the default values until a row is tapped,
 * and the tapped label after that.
 */
fun AnalyseRechargeActivity.pickerFilter(defaultRecharge:String? = null, defaultBillState:String? = null, block:(rechargeState:String?, billState:String?)->Unit) {
    pickerTitle(R.layout.picker_layout_analyse_recharge, "更多筛选", 267.dp) {
        var item_recharge_all = findDialogView<ShadowLayout>(R.id.item_recharge_all)
        var item_new_card = findDialogView<ShadowLayout>(R.id.item_new_card)
        var item_recharge = findDialogView<ShadowLayout>(R.id.item_recharge)
        var rechargeSelected = defaultRecharge
        // Any default other than 开卡 or 续充, null included, highlights the all row. rechargeSelected
        // still keeps that default, so with defaultRecharge null and no tap, block gets null.
        // After tapping the all row, it gets 全部.
        when (rechargeSelected) {
            "开卡" -> item_new_card.isSelected = true
            "续充" -> item_recharge.isSelected = true
            else -> item_recharge_all.isSelected = true
        }

        // Taps land on the layout_* containers, but the highlight is on the matching item_* views.
        // Each handler clears the other two so exactly one row in the group stays selected.
        setClick(R.id.layout_recharge_all) {
            item_new_card.isSelected = false
            item_recharge.isSelected = false
            // The view is selected only when it is not already selected, so tapping the current
            // row does not set the state again.
            if(!item_recharge_all.isSelected) item_recharge_all.isSelected = true
            rechargeSelected = "全部"
        }
        setClick(R.id.layout_new_card) {
            item_recharge_all.isSelected = false
            item_recharge.isSelected = false
            if(!item_new_card.isSelected) item_new_card.isSelected = true
            rechargeSelected = "开卡"
        }
        setClick(R.id.layout_recharge) {
            item_recharge_all.isSelected = false
            item_new_card.isSelected = false
            if(!item_recharge.isSelected) item_recharge.isSelected = true
            rechargeSelected = "续充"
        }

        var item_bill_state_all = findDialogView<ShadowLayout>(R.id.item_bill_state_all)
        var item_bill_state_normal = findDialogView<ShadowLayout>(R.id.item_bill_state_normal)
        var item_bill_state_anti = findDialogView<ShadowLayout>(R.id.item_bill_state_anti)
        var billStateSelected = defaultBillState
        // Follows the same rule as the recharge group. 正常 and 反结 highlight their own rows, and
        // anything else highlights all while keeping the default value.
        when (billStateSelected) {
            "正常" -> item_bill_state_normal.isSelected = true
            "反结" -> item_bill_state_anti.isSelected = true
            else -> item_bill_state_all.isSelected = true
        }
        setClick(R.id.layout_bill_state_all) {
            item_bill_state_normal.isSelected = false
            item_bill_state_anti.isSelected = false
            if(!item_bill_state_all.isSelected) item_bill_state_all.isSelected = true
            billStateSelected = "全部"
        }
        setClick(R.id.layout_bill_state_normal) {
            item_bill_state_all.isSelected = false
            item_bill_state_anti.isSelected = false
            if(!item_bill_state_normal.isSelected) item_bill_state_normal.isSelected = true
            billStateSelected = "正常"
        }
        setClick(R.id.layout_bill_state_anti) {
            item_bill_state_all.isSelected = false
            item_bill_state_normal.isSelected = false
            if(!item_bill_state_anti.isSelected) item_bill_state_anti.isSelected = true
            billStateSelected = "反结"
        }
        // The two groups are read together here. Closing the dialog by any other path never calls
        // block.
        onSubmitDismiss {
            block(rechargeSelected, billStateSelected)
        }
    }
}
