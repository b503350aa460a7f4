/*
 * Shows a titled picker dialog that lists discount schemes loaded from the network and hands the
 * chosen one, or null, to the caller's block. The local sDisc holds the current choice. Item
 * binding reads it to colour the highlighted row, item clicks toggle it, and submit either returns
 * it at once or, when getOe(allowUseDisc) is false, only after the dialogAuth callback.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.ResDiscListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialogAuth

fun BaseActivity.pickerDiscScheme(disc: ResDiscListModel.RetData?, block: (ResDiscListModel.RetData?) -> Unit) {
    pickerTitle(R.layout.simple_rv_vertical_loading, "折扣方案", getDp(520)) {
        setTextColor(R.id.dialog_base_submit, Color.parseColor("#D0021B"))
        // Starts from the caller's disc, so a previous choice shows highlighted once the list
        // loads. Rows match it by id, not by object identity.
        var sDisc = disc
        val loading = findDialogView<View>(R.id.item_progress)

        val dataList = ArrayList<ResDiscListModel.RetData>()
        val adapter = adapterCreate<ResDiscListModel.RetData>(R.layout.picker_item_layout_org, dataList) {
            onHasItem {
                with(getView<AppCompatTextView>(R.id.item_name)) {
                    // Rows that fail the allowUseDisc check are struck through but stay
                    // selectable. Submit sends them through authorization instead.
                    paint.isStrikeThruText = !getOe(allowUseDisc)
                }
                setText(R.id.item_name, getOe(name))
                (sDisc?.id == id).let {
                    setTextColor(R.id.item_name, Color.parseColor(if (it) "#3D31DE" else "#9B9B9B"))
                    setBackgroundColor(
                        com.mxkl.sass.R.id.layout_content,
                        Color.parseColor(if (it) "#F0EFFF" else "#FFFFFF")
                    )
                }
            }

            onItemClick {
                // Clicking the selected scheme again clears the selection
                sDisc = if (sDisc?.id == item.id) null else item
                // Redraws every row because both the newly selected row and the previously
                // selected one change colour.
                this.adapter.notifyDataSetChanged()
            }
        }.withRecyclerView(findDialogView<RecyclerView>(com.mxkl.sass.R.id.simple_rv_vertical))

        loading.visibility = View.VISIBLE
        sub(netClient.getDiscListByRolePerson()) {
            dataList.clear()
            // A null retData leaves an empty list instead of failing.
            dataList.addAll(retData ?: listOf())
            loading.visibility = View.GONE
            adapter.setNewInstance(ArrayList<ResDiscListModel.RetData>().apply { addAll(dataList) })
        }

        onSubmitDismiss {
            // A scheme that may not be used directly needs authorization first
            if (sDisc != null && !getOe(sDisc?.allowUseDisc)) {
                dialogAuth(discId = sDisc?.discId) {
                    dismiss()
                    block(sDisc)
                }
            } else {
                dismiss()
                block(sDisc)
            }
        }
    }
}
