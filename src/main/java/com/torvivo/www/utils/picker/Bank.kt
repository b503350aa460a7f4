/*
 * Shows a bank-card picker dialog and reports the chosen card through block. The dialog subscribes
 * to the repository's bank list, shows a spinner while loading, and refills the adapter with a
 * shallow copy of each received list, pre-checking the card whose id matches model. Tapping a row
 * leaves one card checked. Confirm sends that id to setDefaultBank and, only on success, dismisses
 * and calls block. The add-card row dismisses and opens NewBankActivity instead.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.BankModel
import com.torvivo.www.repository.FyRepository
import com.torvivo.www.ui.NewBankActivity
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.lastFourDigits
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.catch

/**
 * When the host activity is not a BaseActivity, nothing is shown and block is never called.
 */
fun BaseFragment.pickerBank(model: BankModel? = null, block: (BankModel?) -> Unit) =
    (requireActivity() as? BaseActivity)?.pickerBank(model, block)

fun BaseActivity.pickerBank(model: BankModel? = null, block: (BankModel?) -> Unit) {
    pickerTitle(
        R.layout.picker_layout_bank,
        "选择银卡卡",
        267.dp
    ) {
        findDialogView<View>(com.mxkl.sass.R.id.layout_root).setBackgroundColor(Color.parseColor("#FFFFFF"))
        val dataList = mutableListOf<BankModel>()
        val adapter = adapterCreate(R.layout.picker_item_layout_bank, dataList) {
            onHasItem {
                setText(R.id.item_name, "${bankName.oe}(${bankCardNumber.oe.lastFourDigits})")
                setTextColor(R.id.item_name, Color.parseColor(if (isChecked) "#3D31DE" else "#9B9B9B"))
                setBackgroundColor(com.mxkl.sass.R.id.layout_content, Color.parseColor(if (isChecked) "#F0EFFF" else "#FFFFFF"))
            }
            onItemClick {
                // The adapter's data is a copy of dataList holding the same BankModel objects, so
                // these flags are also what the confirm handler reads from dataList.
                this@adapterCreate.data.forEach { it.isChecked = false }
                item.isChecked = true
                adapter.notifyDataSetChanged()
            }
        }.withRecyclerView(findDialogView<RecyclerView>(com.mxkl.sass.R.id.rv_content))
        // 添加银卡
        findDialogView<View>(R.id.layout_new_bank).onClick {
            dismiss()
            jump(NewBankActivity::class.java)
        }
        val loadingView = findDialogView<ProgressBar>(R.id.view_progress)
        sub(FyRepository.shared().bankSubject) {
            loadingView.visibility = View.GONE
            dataList.clear()
            dataList.addAll(second.orEmpty())
            // Because every flag is reset first, a model whose id is absent from the new list
            // leaves no card checked.
            dataList.forEach { it.isChecked = false }
            if (model != null) {
                dataList.find { it.id == model.id }?.isChecked = true
            }
            adapter.setNewInstance(dataList.toMutableList())
        }
        val loadData = {
            loadingView.visibility = View.VISIBLE
            FyRepository.shared().loadBankList()
        }
        loadData()

        // 确认按钮点击
        findDialogView<View>(R.id.dialog_base_submit).onClick {
            // With no row checked, sel is null and setDefaultBank gets a null id.
            val sel = dataList.find { it.isChecked }
            sub(netClient.setDefaultBank(sel?.id)
                .catch {
                    showToast(it.message)
                }
            ) {
                if (isSuccess()) {
                    dismiss()
                    // On failure the dialog stays open and only a toast is shown.
                    block(sel)
                } else {
                    showToast(msg ?: "网络波动，请稍后重试")
                }
            }
        }
    }
}
