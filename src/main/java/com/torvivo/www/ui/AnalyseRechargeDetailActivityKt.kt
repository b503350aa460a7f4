/*
 * Extension functions on AnalyseRechargeDetailActivity that open dialogs for editing a recharge
 * record's sales split and payment methods, and a picker with two fixed options. updateAchievement
 * lists detailData.sales, and its add button swaps that list for a salesperson picker. Saving a
 * person appends them, spreads the amount evenly over every entry and reopens the list, while
 * cancelling the picker just reopens it. Both editing dialogs open only inside authReportCheck
 * with their own permission code.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalyseRechargeSaleModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authReportCheck
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.picker.DialogModel
import com.torvivo.www.utils.picker.dialogList
import com.torvivo.www.utils.picker.getTo
import com.torvivo.www.utils.picker.pickerList
import com.torvivo.www.utils.picker.pickerTitle
import kotlin.math.roundToInt

/**
 * 修改绩效
 * */
fun AnalyseRechargeDetailActivity.updateAchievement() {
    authReportCheck("APP_YYFX_CZZD_YJFP") {
        // onInit first wires the add button through achievementOnSelect and then applies
        // DialogSetup, while convert binds each sale row.
        this@updateAchievement.dialogList(R.layout.dialog_item_layout_achievement, this@updateAchievement.detailData?.sales, "修改业绩分配",
            onInit = { achievementOnSelect()(this); DialogSetup(this@updateAchievement)(this) }, convert = DialogListBinder(this@updateAchievement))
    }
}

private fun AnalyseRechargeDetailActivity.achievementOnSelect(): DialogModel.() -> Unit = select@{
    this.dialog.findViewById<View>(R.id.layout_item_add).onClick {
        // The list is closed before the picker opens, and it comes back through achievementSave or
        // through the picker's cancel button.
        this@select.dismiss()
        this@achievementOnSelect.pickerList(
            "选择业务员", this@achievementOnSelect.persons, null,
            achievementDialogSetup(),
            achievementLabel(),
            achievementSave()
        )
    }
}

private fun AnalyseRechargeDetailActivity.achievementOnSubmit(): DialogModel.() -> Unit = {
    this.dismiss()
}

/***
 * 修改支付方式
 * */
fun AnalyseRechargeDetailActivity.updatePayment() {
    authReportCheck("APP_YYFX_CZZD_XGZF") {
        this@updatePayment.dialogList(R.layout.dialog_item_layout_pay, this@updatePayment.data?.payments, "修改支付方式",
            onInit = { paymentOnSelect()(this); DialogListConfig(this@updatePayment)(this) }, convert = PaymentHolderConfig(this@updatePayment))
    }
}

private fun AnalyseRechargeDetailActivity.paymentOnSelect(): DialogModel.() -> Unit = {
}

private fun AnalyseRechargeDetailActivity.paymentOnSubmit(): DialogModel.() -> Unit = {
    this.dismiss()
}

/***
 * 更多操作
 * */
fun AnalyseRechargeDetailActivity.pickerMoreOpt(default: String? = null, block: (String?) -> Unit) {
    this.pickerTitle(R.layout.simple_rv_vertical, "更多操作", 180.dp) {
        findDialogView<View>(com.mxkl.sass.R.id.layout_root).setBackgroundColor(Color.parseColor("#FFFFFF"))
        val tmpData = listOf("业绩分配", "修改支付").getTo()
        // Without a previous choice the first option is preselected
        if (default == null) {
            tmpData.firstOrNull()?.checked = true
        } else {
            // Only the item whose name equals default is checked, so an unmatched default leaves
            // nothing checked.
            tmpData.forEachIndexed { _, pickerItem ->
                pickerItem.checked = pickerItem.name == default
            }
        }
        adapterCreate(R.layout.picker_item_layout_org, tmpData) {
            this.onHasItem {
                this@adapterCreate.setText(R.id.item_name, name.getOe())
                this@adapterCreate.setTextColor(
                    R.id.item_name,
                    Color.parseColor(if (checked) "#3D31DE" else "#9B9B9B")
                )
                this@adapterCreate.setBackgroundColor(
                    com.mxkl.sass.R.id.layout_content,
                    Color.parseColor(if (checked) "#F0EFFF" else "#FFFFFF")
                )
            }

            this.onItemClick {
                checkSingle()
            }

            this@pickerTitle.onSubmitDismiss {
                // On submit the name of the first checked item is passed on, or null when none is
                // checked.
                val findOld = this@adapterCreate.data.find {
                    it.checked
                }?.name
                block(findOld)
            }
        }.withRecyclerView(findDialogView(com.mxkl.sass.R.id.simple_rv_vertical) as RecyclerView)
    }
}


private fun AnalyseRechargeDetailActivity.achievementDialogSetup(): DialogModel.() -> Unit = setup@{
    // The picker cannot be cancelled by back or outside taps, so its cancel button is the only
    // exit besides a save, and it reopens the achievement list.
    this.dialog.setCancelable(false)
    this.dialog.findViewById<View>(R.id.dialog_base_cancel).onClick {
        this@setup.dismiss()
        this@achievementDialogSetup.updateAchievement()
    }
}


private fun achievementLabel(): (RetDataPerson) -> String = {
    it.name.getOe()
}

internal fun AnalyseRechargeDetailActivity.achievementSave(): (RetDataPerson) -> Unit = {
    val addSale = AnalyseRechargeSaleModel()
    addSale.id = it.id
    addSale.name = it.name
    addSale.code = it.code
    addSale.amount = 0.0
    // With no sales yet the whole total is split, otherwise the already assigned amounts
    val salePay =
        if (this.detailData?.sales?.isEmpty() == true) {
            this.data?.total ?: 0.0
        } else {
            // Null amounts are skipped. The sum is taken before the new entry is added, whose
            // amount is 0.0 anyway.
            this.detailData?.sales?.mapNotNull {
                it.amount
            }?.sum() ?: 0.0
        }
    this.detailData?.sales?.add(addSale)
    val divide =
        salePay / (this.detailData?.sales?.size ?: 1) * 100
    val setPayTo = (divide.roundToInt()) / 100.0
    this.detailData?.sales?.forEach {
        // Every entry, including the ones already there, is overwritten with the same share.
        it.amount = setPayTo
    }
    updateAchievement()
}
