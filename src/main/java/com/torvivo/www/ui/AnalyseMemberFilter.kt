package com.torvivo.www.ui

import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalyseMemberModel
import com.torvivo.www.net.model.ResCardTypeListModel
import com.torvivo.www.net.model.RetOrgModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.getChangeFlow
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.picker.DialogModel
import com.torvivo.www.utils.picker.pickerTitle
import com.torvivo.www.utils.withRecyclerView

// Helpers of the member ranking screen (AnalyseMemberActivity) and its filter dialog.

/** After an org switch: shows the new org's name and reloads the ranking. */
fun onOrgChecked(act: BaseActivity): (RetOrgModel) -> Unit = {
    act.findViewById<TextView>(R.id.view_org_name).text = getOrg(act)?.orgName ?: getUser(act).orgName ?: ""
    act.findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
}

/** One ranking row: rank, member, card and the channel's total (recharge, consume or count). */
fun rankItemHandler(holder: EasyHolder<AnalyseMemberModel>, item: AnalyseMemberModel, act: AnalyseMemberActivity) {
    holder.setText(R.id.item_rank_txt, (holder.layoutPosition + 1).toString())
    holder.setText(R.id.item_name, getOe(item.memberName))
    holder.setText(R.id.item_cardNo, getOe(item.cardNo))
    holder.setText(R.id.item_card_type, getOe(item.cardTypeName))
    holder.setText(R.id.item_total, when (act.channel) {
        1 -> item.totalRecharge.getMoney()
        2 -> item.totalPay.getMoney()
        else -> "%.0f次".format(item.totalNumber ?: 0.0)
    })
}

/** Picks a card type; the first row "全部类型" gives null. */
fun BaseActivity.pickerCardType(selected: ResCardTypeListModel.RetData?, block: (ResCardTypeListModel.RetData?) -> Unit) {
    pickerTitle(R.layout.simple_rv_vertical_loading, "卡类型", getDp(267)) {
        sub(netClient.getCardTypeList()) {
            val all = ResCardTypeListModel.RetData().apply { name = "全部类型" }
            val tmpData = listOf(all) + (retData ?: emptyList())
            tmpData.forEach { it.checked = it.id == selected?.id }
            adapterCreate(R.layout.picker_item_layout_org, tmpData) {
                onHasItem {
                    setText(R.id.item_name, getOe(name))
                    setTextColor(R.id.item_name, Color.parseColor(if (checked) "#3D31DE" else "#9B9B9B"))
                    setBackgroundColor(com.mxkl.sass.R.id.layout_content, Color.parseColor(if (checked) "#F0EFFF" else "#FFFFFF"))
                }
                onItemClick { checkSingle(this) }
                onSubmitDismiss {
                    block(this@adapterCreate.data.firstOrNull { it.checked }?.takeIf { it !== all })
                }
            }.withRecyclerView(findDialogView(com.mxkl.sass.R.id.simple_rv_vertical) as RecyclerView)
        }
    }
}

/** Card type row of the filter dialog: picks a type and shows its name. */
fun filterCardTypeClick(act: BaseActivity, selected: ResCardTypeListModel.RetData?, view: TextView, block: (ResCardTypeListModel.RetData?) -> Unit) =
    act.pickerCardType(selected) {
        view.text = it?.name ?: "全部类型"
        block(it)
    }

/** Follows the number input until the dialog's scope ends. */
suspend fun filterNumInput(view: EditText, block: (String?) -> Unit) = view.getChangeFlow().collect { block(it) }

fun filterCancelClick(dialog: DialogModel) = dialog.dismiss()

/** Commits the picks, closes the dialog and reloads the ranking. */
fun filterEnsureClick(
    dialog: DialogModel,
    act: AnalyseMemberActivity,
    card: ResCardTypeListModel.RetData?,
    num: String?,
    block: (ResCardTypeListModel.RetData?, String?) -> Unit
) {
    block(card, num)
    dialog.dismiss()
    act.findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
}
