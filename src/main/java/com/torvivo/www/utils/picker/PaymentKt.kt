/*
 * Shows a titled dialog that lists the payment types fetched from the network for an area, lets
 * the user pick one, and passes the checked entry to a callback on submit. The fragment overload
 * delegates to the activity overload. The list can start with an extra catch-all entry. Types in
 * the exclude list are moved to the end and ignored on click.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.withRecyclerView

/**
 * Evaluates to null and shows nothing when the hosting activity is not a BaseActivity.
 */
fun BaseFragment.pickerPayment(
    area: Int = 0,
    data: ResPaymentTypeListModel.RetData? = null,
    isAll: Boolean = true,
    exclude: List<Int> = emptyList(),
    block: (ResPaymentTypeListModel.RetData?) -> Unit
) = (requireActivity() as? BaseActivity)?.pickerPayment(area, data, isAll, exclude, block)

fun BaseActivity.pickerPayment(
    area: Int = 0,
    data: ResPaymentTypeListModel.RetData? = null,
    isAll: Boolean = true,
    exclude: List<Int> = emptyList(),
    block: (ResPaymentTypeListModel.RetData?) -> Unit
) {
    pickerTitle(R.layout.simple_rv_vertical_loading, "支付方式", getDp(267)) {
        sub(netClient.getPaymentTypeList(area)) {
            // excluded payment types are sorted to the end
            val tmpData = (if (isAll) {
                listOf(ResPaymentTypeListModel.RetData().apply {
                    name = "全部"
                })
            } else {
                emptyList<ResPaymentTypeListModel.RetData>()
            }).plus(retData ?: emptyList())
                .sortedBy { f -> exclude.contains(f.paymentType) }

            // With no prior selection the first row is checked. Otherwise the selection is
            // restored by name, so every row sharing that name ends up checked.
            if (data == null)
                tmpData.firstOrNull()?.checked = true
            else
                tmpData.forEach { f ->
                    f.checked = f.name == data.name
                }

            adapterCreate(R.layout.picker_item_layout_org, tmpData) {
                onHasItem {
                    var canEdit = !exclude.contains(paymentType)
                    setText(R.id.item_name, getOe(name), !canEdit)
                    setTextColor(R.id.item_name, Color.parseColor(if (checked) "#3D31DE" else "#9B9B9B"))
                    setBackgroundColor(com.mxkl.sass.R.id.layout_content, Color.parseColor(if (checked) "#F0EFFF" else "#FFFFFF"))
                }
                onItemClick {
                    var canEdit = !exclude.contains(item.paymentType)
                    if (!canEdit) return@onItemClick
                    checkSingle(this)
                }
                onSubmitDismiss {
                    // The callback gets the first checked row, or null if no row is checked.
                    block(this@adapterCreate.data.firstOrNull { it.checked })
                }
            }.withRecyclerView(findDialogView(com.mxkl.sass.R.id.simple_rv_vertical) as RecyclerView)
        }
    }
}
